/*
 * Singleton that supplies a SchedulerCleanupFlag as SchedulerFlag. The constructor wraps it in a
 * Provider and Preconditions.wrap, and get delegates to that wrapped supplier.
 */
package com.calvotro.daysmatter;

public final class SchedulerFlagSupplier implements Supplier {
    public static SchedulerFlagSupplier instance = new SchedulerFlagSupplier();
    public final Supplier<SchedulerFlag> flagSupplier;

    public SchedulerFlagSupplier() {
        SchedulerCleanupFlag flag = new SchedulerCleanupFlag();
        Provider provider = new Provider<>(flag);
        flagSupplier = Preconditions.wrap(provider);
    }

    @Override
    public final Object get() {
        return flagSupplier.get();
    }
}
