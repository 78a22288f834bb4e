/*
 * Singleton that supplies a ServiceUpdateFlag as ServiceFlag. The constructor wraps it in a
 * Provider and Preconditions.wrap, and get delegates to the wrapped supplier.
 */
package com.calvotro.daysmatter;

public final class ServiceFlagSupplier implements Supplier {
    public static ServiceFlagSupplier instance = new ServiceFlagSupplier();
    public final Supplier<ServiceFlag> flagSupplier;

    public ServiceFlagSupplier() {
        ServiceUpdateFlag serviceUpdateFlag = new ServiceUpdateFlag();
        Provider provider = new Provider<>(serviceUpdateFlag);
        flagSupplier = Preconditions.wrap(provider);
    }

    @Override
    public final Object get() {
        return flagSupplier.get();
    }
}
