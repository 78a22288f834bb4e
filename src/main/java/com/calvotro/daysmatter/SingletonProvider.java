/*
 * Exposes one shared Supplier, created when the class loads. Its get forwards to a supplier built
 * from a StorageHolder through InstanceSupplier and Preconditions.wrapSupplier.
 */
package com.calvotro.daysmatter;

public final class SingletonProvider implements Supplier {
    public static SingletonProvider instance = new SingletonProvider();

    public final Supplier<Storage> delegate;

    public SingletonProvider() {
        final StorageHolder storageHolder = new StorageHolder();
        InstanceSupplier instanceSupplier = new InstanceSupplier<>(storageHolder);
        delegate = Preconditions.wrapSupplier(instanceSupplier);
    }

    @Override
    public final Object get() { return delegate.get(); }
}
