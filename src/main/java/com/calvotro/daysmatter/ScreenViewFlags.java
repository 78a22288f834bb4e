/*
 * Implements SnapshotFlagReader over two screen-view flags, and both flags default to true.
 * isEnabled is fixed at true. isOverridden reads the manual screen view logging flag, and isSet
 * reads the flag for disabling automatic reporting.
 */
package com.calvotro.daysmatter;

public final class ScreenViewFlags implements SnapshotFlagReader {
    public static final Flag2<Boolean> disablingAutomaticReportingFlag;
    public static final Flag2<Boolean> manualScreenViewLoggingFlag;

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isOverridden() {
        return manualScreenViewLoggingFlag.getValue().booleanValue();
    }

    static {
        // Neither final field has an initializer, so both must be assigned in this block; they
        // come from one shared builder.
        FlagBuilder flagBuilder = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement"));
        manualScreenViewLoggingFlag = flagBuilder.createBooleanFlag("measurement.sdk.screen.manual_screen_view_logging", true);
        disablingAutomaticReportingFlag = flagBuilder.createBooleanFlag("measurement.sdk.screen.disabling_automatic_reporting", true);
    }
    
    @Override
    public final boolean isSet() {
        return disablingAutomaticReportingFlag.getValue().booleanValue();
    }
}
