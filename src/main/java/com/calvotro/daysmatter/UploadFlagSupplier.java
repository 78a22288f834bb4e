/*
 * Builds one shared UploadFlag source when the class loads. The constructor wraps a new
 * FileTruncateFlag for Preconditions.memoize, and get returns what that wrapper yields.
 */
package com.calvotro.daysmatter;

public final class UploadFlagSupplier implements LazySupplier {
    public static UploadFlagSupplier instance;
    public final LazySupplier<UploadFlag> supplier;
    static{
        instance = new UploadFlagSupplier();
    }
    public UploadFlagSupplier(){
        // Creating the instance runs FileTruncateFlag's static block, so its flag is defined
        // first.
        FileTruncateFlag instance = new FileTruncateFlag();
        MemoizedSupplier memoizedSupplier = new MemoizedSupplier<>(instance);
        supplier = Preconditions.memoize(memoizedSupplier);
    }
    @Override
    public final Object get() {
        return (UploadFlag) supplier.get();
    }
}
