/*
 * Builds one shared ServiceFlags source when the class loads. The constructor wraps a new
 * ServiceErrorEventFlags for Preconditions.memoize, and get returns what that wrapper yields.
 */
package com.calvotro.daysmatter;

public final class ServiceFlagsSupplier implements LazySupplier {
    public static ServiceFlagsSupplier instance;
    public final LazySupplier<ServiceFlags> supplier;
    static{
        instance = new ServiceFlagsSupplier();
    }
    public ServiceFlagsSupplier(){
        // Creating this object triggers ServiceErrorEventFlags' static block, defining its flag
        // first.
        ServiceErrorEventFlags instance = new ServiceErrorEventFlags();
        MemoizedSupplier memoizedSupplier = new MemoizedSupplier<>(instance);
        supplier = Preconditions.memoize(memoizedSupplier);
    }
    @Override
    public final Object get() {
        return (ServiceFlags) supplier.get();
    }
}
