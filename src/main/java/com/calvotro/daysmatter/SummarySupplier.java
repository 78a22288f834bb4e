/*
 * Returns SyntheticDataFlag.isEnabled() from the object held by SyntheticDataFlagSource.supplier
 * through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class SummarySupplier implements ValueSource {
  public static final ValueSource INSTANCE = new SummarySupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((SyntheticDataFlag) SyntheticDataFlagSource.supplier.get())
        .isEnabled();
  }
}
