/*
 * Keeps one BasicFlagReaderImpl, created in the constructor and wrapped with Suppliers.memoize,
 * and returns it from get() as a BasicFlagReader.
 */
package com.calvotro.daysmatter;

public final class SnapshotFlagHolder implements Supplier {
  public static SnapshotFlagHolder INSTANCE = new SnapshotFlagHolder();
  public final Supplier<BasicFlagReader> supplier;

  public SnapshotFlagHolder() {
    BasicFlagReaderImpl reader = new BasicFlagReaderImpl();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(reader);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  @Override
  public final Object get() {
    // The cast assumes the supplier yields the reader passed in.
    return (BasicFlagReader) this.supplier.get();
  }
}
