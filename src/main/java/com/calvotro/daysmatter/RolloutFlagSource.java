/*
 * Keeps one RolloutFlagsImpl behind Suppliers.memoize, returned from get() as RolloutFlags, with a
 * static shortcut.
 */
package com.calvotro.daysmatter;

public final class RolloutFlagSource implements Supplier {
  public static RolloutFlagSource INSTANCE = new RolloutFlagSource();
  public final Supplier<RolloutFlags> supplier;

  public RolloutFlagSource() {
    RolloutFlagsImpl flags = new RolloutFlagsImpl();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(flags);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  /**
   * Despite its name, returns the held flags' isCapped answer, read through the shared INSTANCE.
   */
  public static boolean isEnabled() {
    return ((RolloutFlags) INSTANCE.get()).isCapped();
  }

  @Override
  public final Object get() {
    return (RolloutFlags) this.supplier.get();
  }
}
