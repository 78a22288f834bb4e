/*
 * Keeps one AppFlagReaderImpl behind Suppliers.memoize and exposes it through get() and a static
 * isEnabled shortcut.
 */
package com.calvotro.daysmatter;

public final class EngagementFlagHolder implements Supplier {
  public static EngagementFlagHolder INSTANCE = new EngagementFlagHolder();
  public final Supplier<AppFlagReader> supplier;

  public EngagementFlagHolder() {
    AppFlagReaderImpl reader = new AppFlagReaderImpl();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(reader);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  /**
   * Goes through the shared INSTANCE, so callers read the flag without holding a holder or
   * casting.
   */
  public static boolean isEnabled() {
    return ((AppFlagReader) INSTANCE.get()).isEnabled();
  }

  @Override
  public final Object get() {
    return (AppFlagReader) this.supplier.get();
  }
}
