/*
 * Keeps one FlagSnapshotImpl, created in the constructor and wrapped with Suppliers.memoize, and
 * returns it from get() as a FlagSnapshot.
 */
package com.calvotro.daysmatter;

public final class ExtendedFlagHolder implements Supplier {
  public static ExtendedFlagHolder INSTANCE = new ExtendedFlagHolder();
  public final Supplier<FlagSnapshot> supplier;

  public ExtendedFlagHolder() {
    FlagSnapshotImpl snapshot = new FlagSnapshotImpl();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(snapshot);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  @Override
  public final Object get() {
    // The cast assumes the supplier yields the snapshot passed in.
    return (FlagSnapshot) this.supplier.get();
  }
}
