/*
 * Returns SnapshotFlagReader.isOverridden() from the object held by SnapshotFlagSource.supplier
 * through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class CountSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new CountSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((SnapshotFlagReader) SnapshotFlagSource.supplier.get())
        .isOverridden();
  }
}
