/*
 * Returns ExtendedFlagReader.isOverridden() from the object held by ExtendedFlagSource.supplier
 * through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class RepeatSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new RepeatSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((ExtendedFlagReader) ExtendedFlagSource.supplier.get()).isOverridden();
  }
}
