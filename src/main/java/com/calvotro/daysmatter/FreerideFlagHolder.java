/*
 * Keeps one FreerideEngagementFlag, created in the constructor and wrapped with Suppliers.memoize,
 * and returns it from get() as a FreerideFlagReader.
 */
package com.calvotro.daysmatter;

public final class FreerideFlagHolder implements Supplier {
  public static FreerideFlagHolder INSTANCE = new FreerideFlagHolder();
  public final Supplier<FreerideFlagReader> supplier;

  public FreerideFlagHolder() {
    FreerideEngagementFlag flag = new FreerideEngagementFlag();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(flag);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  @Override
  public final Object get() {
    // The cast holds because the supplier was given a FreerideEngagementFlag, which implements
    // FreerideFlagReader.
    return (FreerideFlagReader) this.supplier.get();
  }
}
