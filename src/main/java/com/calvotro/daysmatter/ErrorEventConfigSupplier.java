/*
 * Builds one shared ErrorEventConfig source when the class loads. The constructor wraps a new
 * ErrorEventConfigImpl for Preconditions.memoize, and get returns what that wrapper yields.
 */
package com.calvotro.daysmatter;

public final class ErrorEventConfigSupplier implements LazySupplier {
    public static ErrorEventConfigSupplier instance;
    public final LazySupplier<ErrorEventConfig> supplier;
    static{
        instance = new ErrorEventConfigSupplier();
    }
    public ErrorEventConfigSupplier(){
        // The implementation is created here, so its class initialization happens when this
        // supplier is built, not later.
        ErrorEventConfigImpl instance = new ErrorEventConfigImpl();
        MemoizedSupplier memoizedSupplier = new MemoizedSupplier<>(instance);
        supplier = Preconditions.memoize(memoizedSupplier);
    }
    @Override
    public final Object get() {
        // The cast checks the result against ErrorEventConfig, but the Object return type means
        // callers cast again.
        return (ErrorEventConfig) supplier.get();
    }
}
