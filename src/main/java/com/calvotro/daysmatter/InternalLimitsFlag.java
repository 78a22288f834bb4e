/*
 * Exposes the internal event parameter limits flag, default false, as a BooleanFlagSource;
 * ScreenFlagSupplier hands out this implementation.
 */
package com.calvotro.daysmatter;

public final class InternalLimitsFlag implements BooleanFlagSource {
    public static final Flag2<Boolean> internalLimitsFlag = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement")).createBooleanFlag("measurement.validation.internal_limits_internal_event_params", false);

    @Override
    public final boolean isEnabled() {
        return internalLimitsFlag.getValue().booleanValue();
    }
}
