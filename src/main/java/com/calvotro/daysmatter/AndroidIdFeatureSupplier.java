/*
 * Builds one shared AndroidIdFeature source when the class loads. The constructor wraps a new
 * AndroidIdDeleteFlag for Preconditions.memoize, and get returns what that wrapper yields.
 */
package com.calvotro.daysmatter;

public final class AndroidIdFeatureSupplier implements LazySupplier {
    public static AndroidIdFeatureSupplier instance;
    public final LazySupplier<AndroidIdFeature> supplier;
    static{
        instance = new AndroidIdFeatureSupplier();
    }
    public AndroidIdFeatureSupplier(){
        // Creating the instance forces AndroidIdDeleteFlag's static block to run, so its flag
        // exists before any read.
        AndroidIdDeleteFlag instance = new AndroidIdDeleteFlag();
        MemoizedSupplier memoizedSupplier = new MemoizedSupplier<>(instance);
        supplier = Preconditions.memoize(memoizedSupplier);
    }
    @Override
    public final Object get() {
        // The return type is a raw Object, so callers must cast the result to AndroidIdFeature
        // themselves.
        return (AndroidIdFeature) supplier.get();
    }
}
