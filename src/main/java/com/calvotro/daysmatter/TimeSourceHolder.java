/*
 * Keeps one MaxBundlesFlag, created in the constructor and wrapped with Suppliers.memoize, and
 * returns it from get() cast to TimeSource.
 */
package com.calvotro.daysmatter;

public final class TimeSourceHolder implements Supplier {
  public static TimeSourceHolder INSTANCE = new TimeSourceHolder();
  public final Supplier<TimeSource> supplier;

  public TimeSourceHolder() {
    MaxBundlesFlag flag = new MaxBundlesFlag();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(flag);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  @Override
  public final Object get() {
    // The cast succeeds only if the held MaxBundlesFlag implements TimeSource.
    return (TimeSource) this.supplier.get();
  }
}
