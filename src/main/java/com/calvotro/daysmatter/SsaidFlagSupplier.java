/*
 * Singleton that supplies SsaidRemovalFlags as a FlagPair, wrapped through Provider and
 * Preconditions.wrap.
 */
package com.calvotro.daysmatter;

public final class SsaidFlagSupplier implements Supplier {
    public static SsaidFlagSupplier instance = new SsaidFlagSupplier();
    public final Supplier<FlagPair> flagSupplier;

    /**
     * Reads only the first switch, which SsaidRemovalFlags fixes at true. The cast assumes that
     * get yields a FlagPair.
     */
    public static boolean isSsaidRemovalEnabled() {
        return ((FlagPair) instance.get()).isFirstEnabled();
    }

    public SsaidFlagSupplier() {
        SsaidRemovalFlags flags = new SsaidRemovalFlags();
        Provider provider = new Provider<>(flags);
        flagSupplier = Preconditions.wrap(provider);
    }

    @Override
    public final Object get() {
        return flagSupplier.get();
    }

}
