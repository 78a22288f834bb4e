/*
 * Keeps one ExtendedFlagReaderImpl behind Suppliers.memoize and exposes it through get() and a
 * static isEnabled shortcut.
 */
package com.calvotro.daysmatter;

public final class GaFlagHolder implements Supplier {
  public static GaFlagHolder INSTANCE = new GaFlagHolder();
  public final Supplier<ExtendedFlagReader> supplier;

  public GaFlagHolder() {
    ExtendedFlagReaderImpl reader = new ExtendedFlagReaderImpl();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(reader);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  /**
   * Reads through the shared INSTANCE, so callers need neither a holder reference nor a cast; only
   * isEnabled is forwarded.
   */
  public static boolean isEnabled() {
    return ((ExtendedFlagReader) INSTANCE.get()).isEnabled();
  }

  @Override
  public final Object get() {
    return (ExtendedFlagReader) this.supplier.get();
  }
}
