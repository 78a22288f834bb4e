/*
 * Returns RolloutFlags.isSampled() from the object held by RolloutFlagSource.supplier through a
 * shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class SizeSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new SizeSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return ((RolloutFlags) RolloutFlagSource.supplier.get()).isSampled();
  }
}
