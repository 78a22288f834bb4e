/*
 * Returns UploadFlag.isFileTruncateEnabled() from the object held by UploadFlagSource.supplier
 * through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class ThemeSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new ThemeSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((UploadFlag) UploadFlagSource.supplier.get()).isFileTruncateEnabled();
  }
}
