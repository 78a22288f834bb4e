/*
 * Returns ServiceFlag.isEnabled() from the object held by ServiceFlagSource.supplier through a
 * shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class SourceSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new SourceSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((ServiceFlag) ServiceFlagSource.supplier.get()).isEnabled();
  }
}
