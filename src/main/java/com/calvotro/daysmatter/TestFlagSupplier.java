/*
 * Singleton that supplies TestFlags as a TestFlagReader. The constructor wraps it in a Provider
 * and Preconditions.wrap, and get delegates to the wrapped supplier.
 */
package com.calvotro.daysmatter;

public final class TestFlagSupplier implements Supplier {
    public static TestFlagSupplier instance = new TestFlagSupplier();
    public final Supplier<TestFlagReader> flagSupplier;

    public TestFlagSupplier() {
        TestFlags flags = new TestFlags();
        Provider provider = new Provider<>(flags);
        flagSupplier = Preconditions.wrap(provider);
    }

    @Override
    public final Object get() {
        return flagSupplier.get();
    }
}
