/*
 * Keeps one SessionFlagsImpl, created in the constructor and wrapped with Suppliers.memoize, and
 * returns it from get() as SessionFlags.
 */
package com.calvotro.daysmatter;

public final class SessionHolder implements Supplier {
  /**
   * Shared instance built during class initialization.
   */
  public static SessionHolder INSTANCE = new SessionHolder();
  public final Supplier<SessionFlags> supplier;

  public SessionHolder() {
    SessionFlagsImpl flags = new SessionFlagsImpl();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(flags);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  @Override
  public final Object get() {
    return (SessionFlags) this.supplier.get();
  }
}
