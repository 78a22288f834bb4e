/*
 * Builds one shared RolloutCheck source when the class loads by wrapping a new RolloutFeatureFlag
 * for Preconditions.memoize.
 */
package com.calvotro.daysmatter;

public final class RolloutFlagSupplier implements LazySupplier {
    public static RolloutFlagSupplier instance;
    public final LazySupplier<RolloutCheck> supplier;
    static{
        instance = new RolloutFlagSupplier();
    }
    public RolloutFlagSupplier(){
        RolloutFeatureFlag instance = new RolloutFeatureFlag();
        MemoizedSupplier memoizedSupplier = new MemoizedSupplier<>(instance);
        supplier = Preconditions.memoize(memoizedSupplier);
    }
    /**
     * Goes through the shared instance, so callers need no supplier of their own. The answer comes
     * from RolloutFeatureFlag's constant true, not from its flag.
     */
    public static boolean isRolloutEnabled(){
        return ((RolloutCheck) instance.get()).isRolloutEnabled();
    }
    @Override
    public final Object get() {
        return (RolloutCheck) supplier.get();
    }
}
