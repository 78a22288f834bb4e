/*
 * Exposes the service update-with-analytics-fix flag, default false, through ServiceFlag;
 * isEnabled reads the current value on each call.
 */
package com.calvotro.daysmatter;

public final class ServiceUpdateFlag implements ServiceFlag {
    public static final Flag2<Boolean> updateWithAnalyticsFixFlag = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement")).createBooleanFlag("measurement.collection.service.update_with_analytics_fix", false);

    @Override
    public final boolean isEnabled() {
        return updateWithAnalyticsFixFlag.getValue().booleanValue();
    }
}
