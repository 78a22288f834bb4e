/*
 * Singleton that supplies a LogEventFlag as ToggleFlag. The constructor wraps it in a Provider and
 * Preconditions.wrap, and get delegates to that wrapped supplier.
 */
package com.calvotro.daysmatter;

public final class ToggleFlagSupplier implements Supplier {
    public static ToggleFlagSupplier instance = new ToggleFlagSupplier();
    public final Supplier<ToggleFlag> flagSupplier;

    public ToggleFlagSupplier() {
        LogEventFlag flag = new LogEventFlag();
        Provider provider = new Provider<>(flag);
        flagSupplier = Preconditions.wrap(provider);
    }

    @Override
    public final Object get() {
        return flagSupplier.get();
    }
}
