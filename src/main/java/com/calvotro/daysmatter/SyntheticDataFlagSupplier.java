/*
 * Singleton that supplies a SyntheticDataFlagImpl as SyntheticDataFlag. The constructor wraps it
 * in a Provider and Preconditions.wrap, and get delegates to the wrapped supplier.
 */
package com.calvotro.daysmatter;

public final class SyntheticDataFlagSupplier implements Supplier {
    public static SyntheticDataFlagSupplier instance = new SyntheticDataFlagSupplier();
    public final Supplier<SyntheticDataFlag> flagSupplier;

    public SyntheticDataFlagSupplier() {
        SyntheticDataFlagImpl syntheticDataFlag = new SyntheticDataFlagImpl();
        Provider provider = new Provider<>(syntheticDataFlag);
        flagSupplier = Preconditions.wrap(provider);
    }

    @Override
    public final Object get() {
        return flagSupplier.get();
    }
}
