/*
 * Singleton that supplies a BowDeeplinkFlag as a DeeplinkFlag. The constructor wraps it in a
 * Provider and Preconditions.wrap, and get returns what that wrapped supplier yields.
 */
package com.calvotro.daysmatter;

public final class DeeplinkFlagSupplier implements Supplier {
    public static DeeplinkFlagSupplier instance = new DeeplinkFlagSupplier();
    public final Supplier<DeeplinkFlag> flagSupplier;

    public DeeplinkFlagSupplier() {
        BowDeeplinkFlag flag = new BowDeeplinkFlag();
        Provider provider = new Provider<>(flag);
        flagSupplier = Preconditions.wrap(provider);
    }

    @Override
    public final Object get() {
        return flagSupplier.get();
    }
}
