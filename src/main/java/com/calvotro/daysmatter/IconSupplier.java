/*
 * Returns GaFlagReader.isOverridden() from the object held by GaFlagSource.supplier through a
 * shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class IconSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new IconSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((GaFlagReader) GaFlagSource.supplier.get()).isOverridden();
  }
}
