/*
 * Keeps one ConfigFlagReaderImpl, created in the constructor and wrapped with Suppliers.memoize,
 * and returns it from get() as a ConfigFlagReader.
 */
package com.calvotro.daysmatter;

public final class ConfigFlagHolder implements Supplier {
  public static ConfigFlagHolder INSTANCE = new ConfigFlagHolder();
  public final Supplier<ConfigFlagReader> supplier;

  public ConfigFlagHolder() {
    ConfigFlagReaderImpl reader = new ConfigFlagReaderImpl();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(reader);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  @Override
  public final Object get() {
    // The cast assumes the supplier yields the reader passed in.
    return (ConfigFlagReader) this.supplier.get();
  }
}
