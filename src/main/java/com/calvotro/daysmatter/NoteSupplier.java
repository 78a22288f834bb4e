/*
 * Returns AppFlagReader.isOverridden() from the object held by AppFlagSource.supplier through a
 * shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class NoteSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new NoteSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((AppFlagReader) AppFlagSource.supplier.get()).isOverridden();
  }
}
