/*
 * Exposes the synthetic data mitigation flag, default false, through SyntheticDataFlag; isEnabled
 * reads its current value on each call.
 */
package com.calvotro.daysmatter;

public final class SyntheticDataFlagImpl implements SyntheticDataFlag {
    public static final Flag2<Boolean> syntheticDataMitigationFlag = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement")).createBooleanFlag("measurement.collection.synthetic_data_mitigation", false);

    @Override
    public final boolean isEnabled() {
        return syntheticDataMitigationFlag.getValue().booleanValue();
    }
}
