/*
 * Returns ExtendedFlagReader.isDefault() from the object held by ExtendedFlagSource.supplier
 * through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class FilterSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new FilterSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((ExtendedFlagReader) ExtendedFlagSource.supplier.get()).isDefault();
  }
}
