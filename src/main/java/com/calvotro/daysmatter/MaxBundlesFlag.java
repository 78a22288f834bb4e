/*
 * Returns the per-iteration bundle limit flag as a long through currentTime, reading the flag's
 * current value on each call.
 */
package com.calvotro.daysmatter;

public final class MaxBundlesFlag implements TimeSource {
    public static final Flag2<Long> bundlesPerIterationFlag;

    @Override
    public final long currentTime() {
        return bundlesPerIterationFlag.getValue().longValue();
    }

    static {
        FlagBuilder flagBuilder = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement"));
        flagBuilder.createLongFlag("measurement.id.max_bundles_per_iteration", 0L);
        // This flag's default is 2, and it is the only one of the two flags built here that the
        // class stores.
        bundlesPerIterationFlag = flagBuilder.createLongFlag("measurement.max_bundles_per_iteration", 2L);
    }
}
