/*
 * Singleton that supplies an InstanceIdFlag as IntegrationFlags. The constructor wraps it in a
 * Provider and Preconditions.wrap, and get delegates to the wrapped supplier.
 */
package com.calvotro.daysmatter;

public final class IntegrationFlagSupplier implements Supplier {
    public static IntegrationFlagSupplier instance = new IntegrationFlagSupplier();
    public final Supplier<IntegrationFlags> flagSupplier;

    public IntegrationFlagSupplier() {
        InstanceIdFlag instanceIdFlag = new InstanceIdFlag();
        Provider provider = new Provider<>(instanceIdFlag);
        flagSupplier = Preconditions.wrap(provider);
    }

    @Override
    public final Object get() {
        return flagSupplier.get();
    }
}
