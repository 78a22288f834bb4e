/*
 * Exposes the log-event-and-bundle v2 flag, default true, through ToggleFlag, and each isEnabled
 * call reads its current value.
 */
package com.calvotro.daysmatter;

public final class LogEventFlag implements ToggleFlag {
    public static final Flag2<Boolean> logEventAndBundleV2Flag = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement")).createBooleanFlag("measurement.collection.log_event_and_bundle_v2", true);

    @Override
    public final boolean isEnabled() {
        return logEventAndBundleV2Flag.getValue().booleanValue();
    }
}
