/*
 * Builds one shared FeatureFlags source when the class loads by wrapping a new FeatureFlagsImpl
 * for Preconditions.memoize. The static helper reads it through that shared instance.
 */
package com.calvotro.daysmatter;

public final class FeatureFlagsSupplier implements LazySupplier {
    public static FeatureFlagsSupplier instance;
    public final LazySupplier<FeatureFlags> supplier;
    static{
        instance = new FeatureFlagsSupplier();
    }
    public FeatureFlagsSupplier(){
        FeatureFlagsImpl instance = new FeatureFlagsImpl();
        MemoizedSupplier memoizedSupplier = new MemoizedSupplier<>(instance);
        supplier = Preconditions.memoize(memoizedSupplier);
    }

    /**
     * Static shortcut: casts the shared instance's result to FeatureFlags and reports only
     * isPrimaryEnabled, ignoring the secondary and tertiary queries.
     */
    public static boolean isFeatureEnabled(){
        return ((FeatureFlags)instance.get()).isPrimaryEnabled();
    }
    @Override
    public final Object get() {
        return (FeatureFlags) supplier.get();
    }
}
