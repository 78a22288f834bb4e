/*
 * Keeps one DeliveryFlagsImpl behind Suppliers.memoize, returned from get() as DeliveryFlags, with
 * a static shortcut.
 */
package com.calvotro.daysmatter;

public final class ServiceFlagHolder implements Supplier {
  public static ServiceFlagHolder INSTANCE = new ServiceFlagHolder();
  public final Supplier<DeliveryFlags> supplier;

  public ServiceFlagHolder() {
    DeliveryFlagsImpl flags = new DeliveryFlagsImpl();
    InstanceSupplier instanceSupplier = new InstanceSupplier<>(flags);
    this.supplier = Suppliers.memoize(instanceSupplier);
  }

  /**
   * Despite its name, returns the held flags' isDelayed answer, read through the shared INSTANCE.
   */
  public static boolean isEnabled() {
    return ((DeliveryFlags) INSTANCE.get()).isDelayed();
  }

  @Override
  public final Object get() {
    return (DeliveryFlags) this.supplier.get();
  }
}
