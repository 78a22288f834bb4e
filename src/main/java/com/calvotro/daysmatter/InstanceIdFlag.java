/*
 * Implements IntegrationFlags. The first switch is always on, and the second reads the instance-id
 * disabling flag, which defaults to false.
 */
package com.calvotro.daysmatter;

public final class InstanceIdFlag implements IntegrationFlags {
    public static final Flag2<Boolean> disableFirebaseInstanceIdFlag = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement")).createBooleanFlag("measurement.integration.disable_firebase_instance_id", false);

    @Override
    public final boolean isFirstEnabled() {
        return true;
    }

    @Override
    public final boolean isSecondEnabled() {
        return disableFirebaseInstanceIdFlag.getValue().booleanValue();
    }
}
