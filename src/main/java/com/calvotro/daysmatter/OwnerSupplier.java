/*
 * Returns RolloutCheck.isRolloutFlagEnabled() from the object held by RolloutCheckSource.supplier
 * through a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class OwnerSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new OwnerSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((RolloutCheck) RolloutCheckSource.supplier.get())
        .isRolloutFlagEnabled();
  }
}
