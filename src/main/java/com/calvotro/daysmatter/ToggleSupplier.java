/*
 * Returns FlagReader.isOverridden() from the object held by FlagReaderSource.supplier through a
 * shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class ToggleSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new ToggleSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((FlagReader) FlagReaderSource.supplier.get()).isOverridden();
  }
}
