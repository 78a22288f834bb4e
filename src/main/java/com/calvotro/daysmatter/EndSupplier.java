/*
 * Returns ServiceFlags.isErrorEventLoggingEnabled() from the object held by
 * ServiceBasicFlagSource.supplier through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class EndSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new EndSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((ServiceFlags) ServiceBasicFlagSource.supplier.get())
        .isErrorEventLoggingEnabled();
  }
}
