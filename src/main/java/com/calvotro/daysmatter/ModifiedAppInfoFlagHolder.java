/*
 * Keeps one UseAppInfoModifiedFlag, created in the constructor and wrapped with Suppliers.memoize,
 * and returns it from get() as an AppInfoFlagReader.
 */
package com.calvotro.daysmatter;

public final class ModifiedAppInfoFlagHolder implements Supplier {
  public static ModifiedAppInfoFlagHolder INSTANCE = new ModifiedAppInfoFlagHolder();
  public final Supplier<AppInfoFlagReader> supplier;

  public ModifiedAppInfoFlagHolder() {
    UseAppInfoModifiedFlag flag = new UseAppInfoModifiedFlag();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(flag);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  @Override
  public final Object get() {
    // The cast holds because the held flag implements AppInfoFlagReader.
    return (AppInfoFlagReader) this.supplier.get();
  }
}
