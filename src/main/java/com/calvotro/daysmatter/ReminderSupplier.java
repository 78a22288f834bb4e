/*
 * Returns CollectionFlagReader.isOverridden() from the object held by
 * CollectionFlagSource.supplier through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class ReminderSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new ReminderSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((CollectionFlagReader) CollectionFlagSource.supplier.get())
        .isOverridden();
  }
}
