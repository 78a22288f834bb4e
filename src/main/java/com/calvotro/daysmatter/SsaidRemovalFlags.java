/*
 * FlagPair whose first switch is constant true and whose second switch reads the service ssaid
 * removal flag, which defaults to true.
 */
package com.calvotro.daysmatter;

public final class SsaidRemovalFlags implements FlagPair {
    public static final Flag2<Boolean> ssaidRemovalFlag;

    @Override
    public final boolean isFirstEnabled() {
        // The value is constant, so reading the first switch never consults a flag.
        return true;
    }

    @Override
    public final boolean isSecondEnabled() {
        return ssaidRemovalFlag.getValue().booleanValue();
    }

    static {
        FlagBuilder flagBuilder = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement"));
        ssaidRemovalFlag = flagBuilder.createBooleanFlag("measurement.service.ssaid_removal", true);
        flagBuilder.createLongFlag("measurement.id.ssaid_removal", 0L);
    }
}
