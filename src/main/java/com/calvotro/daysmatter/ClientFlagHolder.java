/*
 * Keeps one CollectionFlagReaderImpl, created in the constructor and wrapped with
 * Suppliers.memoize, and returns it from get() as a CollectionFlagReader.
 */
package com.calvotro.daysmatter;

public final class ClientFlagHolder implements Supplier {
  /**
   * Shared instance built during class initialization; holders elsewhere reach the reader through
   * it.
   */
  public static ClientFlagHolder INSTANCE = new ClientFlagHolder();
  public final Supplier<CollectionFlagReader> supplier;

  public ClientFlagHolder() {
    CollectionFlagReaderImpl reader = new CollectionFlagReaderImpl();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(reader);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  @Override
  public final Object get() {
    return (CollectionFlagReader) this.supplier.get();
  }
}
