/*
 * Returns SnapshotFlagReader.isSet() from the object held by SnapshotFlagSource.supplier through a
 * shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class LabelSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new LabelSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((SnapshotFlagReader) SnapshotFlagSource.supplier.get())
        .isSet();
  }
}
