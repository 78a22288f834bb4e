/*
 * Returns RolloutFlags.getWindow() from RolloutFlagSource.supplier, cast to int and boxed, through
 * a shared ValueSource instance.
 */
package com.calvotro.daysmatter;

import java.util.List;

public final class LimitSupplier implements ValueSource {
  public static final ValueSource INSTANCE = new LimitSupplier();

  @Override
  public final Object get() {
    List list = ConfigFlags.registeredFlags;
    return (int) ((RolloutFlags) RolloutFlagSource.supplier.get()).getWindow();
  }
}
