/*
 * Returns ExtendedFlagReader.isSet() from the object held by ExtendedFlagSource.supplier through a
 * shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class GroupSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new GroupSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((ExtendedFlagReader) ExtendedFlagSource.supplier.get()).isSet();
  }
}
