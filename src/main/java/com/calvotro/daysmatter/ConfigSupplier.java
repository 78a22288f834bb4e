/*
 * Returns FileLockSource.isEnabled() from the object held by FileLockFlagSource.supplier through a
 * shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class ConfigSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new ConfigSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((FileLockSource) FileLockFlagSource.supplier.get()).isEnabled();
  }
}
