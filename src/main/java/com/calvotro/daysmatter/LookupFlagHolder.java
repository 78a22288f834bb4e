/*
 * Keeps one SnapshotFlagReaderImpl, created in the constructor and wrapped with Suppliers.memoize,
 * and returns it from get() as a SnapshotFlagReader.
 */
package com.calvotro.daysmatter;

public final class LookupFlagHolder implements Supplier {
  /**
   * Shared instance created during class initialization.
   */
  public static LookupFlagHolder INSTANCE = new LookupFlagHolder();
  public final Supplier<SnapshotFlagReader> supplier;

  public LookupFlagHolder() {
    SnapshotFlagReaderImpl reader = new SnapshotFlagReaderImpl();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(reader);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  @Override
  public final Object get() {
    return (SnapshotFlagReader) this.supplier.get();
  }
}
