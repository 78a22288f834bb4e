/*
 * Keeps one GaAppIdFlag behind Suppliers.memoize, returned from get() as a GaFlagReader, with a
 * static isEnabled shortcut.
 */
package com.calvotro.daysmatter;

public final class GlobalCollectionFlagHolder implements Supplier {
  public static GlobalCollectionFlagHolder INSTANCE = new GlobalCollectionFlagHolder();
  public final Supplier<GaFlagReader> supplier;

  public GlobalCollectionFlagHolder() {
    GaAppIdFlag flag = new GaAppIdFlag();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(flag);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  /**
   * Forwards to the held reader's isEnabled through INSTANCE; with a GaAppIdFlag held, that answer
   * comes from its isEnabled method.
   */
  public static boolean isEnabled() {
    return ((GaFlagReader) INSTANCE.get()).isEnabled();
  }

  @Override
  public final Object get() {
    return (GaFlagReader) this.supplier.get();
  }
}
