/*
 * Two-method contract for a boolean flag: its enabled state and override state.
 */
package com.calvotro.daysmatter;

/**
 * Hands out one GlobalCollectionFlag, built in the constructor and wrapped with Suppliers.memoize,
 * so callers of get() share that reader as GlobalCollectionFlagReader.
 */
public final class AppFlagHolder implements Supplier {
  public static AppFlagHolder INSTANCE = new AppFlagHolder();
  public final Supplier<GlobalCollectionFlagReader> supplier;

  public AppFlagHolder() {
    GlobalCollectionFlag flag = new GlobalCollectionFlag();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(flag);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  @Override
  public final Object get() {
    // The cast relies on the memoized supplier yielding the GlobalCollectionFlag passed in.
    return (GlobalCollectionFlagReader) this.supplier.get();
  }
}
