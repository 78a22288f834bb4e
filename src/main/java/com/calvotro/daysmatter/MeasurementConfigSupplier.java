/*
 * Builds one shared MeasurementConfig source when the class loads. The constructor wraps a new
 * MeasurementConfigImpl for Preconditions.memoize, and get returns what that wrapper yields.
 */
package com.calvotro.daysmatter;

public final class MeasurementConfigSupplier implements LazySupplier {
    public static MeasurementConfigSupplier instance;
    public final LazySupplier<MeasurementConfig> supplier;
    static{
        instance = new MeasurementConfigSupplier();
    }
    public MeasurementConfigSupplier(){
        // Constructing MeasurementConfigImpl runs its static block, so all of its flag handles are
        // assigned before this supplier finishes.
        MeasurementConfigImpl instance = new MeasurementConfigImpl();
        MemoizedSupplier memoizedSupplier = new MemoizedSupplier<>(instance);
        supplier = Preconditions.memoize(memoizedSupplier);
    }
    @Override
    public final Object get() {
        // Casting checks the type, yet the Object return type means callers cast to
        // MeasurementConfig again.
        return (MeasurementConfig) supplier.get();
    }
}
