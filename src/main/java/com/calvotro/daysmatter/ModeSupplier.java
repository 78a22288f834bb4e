/*
 * Returns StringReaderFlags.isSecondEnabled() from the object held by
 * StringReaderFlagSource.supplier through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class ModeSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new ModeSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((StringReaderFlags) StringReaderFlagSource.supplier.get())
        .isSecondEnabled();
  }
}
