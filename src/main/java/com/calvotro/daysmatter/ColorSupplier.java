/*
 * Returns BasicFlagReader.isEnabled() from the object held by BasicFlagSource.supplier through a
 * shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class ColorSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new ColorSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((BasicFlagReader) BasicFlagSource.supplier.get()).isEnabled();
  }
}
