/*
 * Singleton that supplies an InternalLimitsFlag as a BooleanFlagSource, wrapped through Provider
 * and Preconditions.wrap; get returns the wrapped supplier's value.
 */
package com.calvotro.daysmatter;

public final class ScreenFlagSupplier implements Supplier {
    public static ScreenFlagSupplier instance = new ScreenFlagSupplier();
    public final Supplier<BooleanFlagSource> flagSupplier;

    public ScreenFlagSupplier() {
        InternalLimitsFlag flag = new InternalLimitsFlag();
        Provider provider = new Provider<>(flag);
        flagSupplier = Preconditions.wrap(provider);
    }

    @Override
    public final Object get() {
        return flagSupplier.get();
    }
}
