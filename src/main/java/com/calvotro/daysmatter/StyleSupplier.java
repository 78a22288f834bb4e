/*
 * Returns ErrorEventConfig.getTimeoutMillis() unchanged from the object held by
 * ErrorEventConfigSource.supplier through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class StyleSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new StyleSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((ErrorEventConfig) ErrorEventConfigSource.supplier.get())
        .getTimeoutMillis();
  }
}
