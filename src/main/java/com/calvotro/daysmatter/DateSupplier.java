/*
 * Returns AppInfoFlagReader.isOverridden() from the object held by AppInfoFlagSource.supplier
 * through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class DateSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new DateSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((AppInfoFlagReader)
               AppInfoFlagSource.supplier.get())
        .isOverridden();
  }
}
