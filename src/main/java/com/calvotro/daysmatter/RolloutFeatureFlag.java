package com.calvotro.daysmatter;

/**
 * Answers RolloutCheck in two ways. isRolloutEnabled is hard-wired to true, while
 * isRolloutFlagEnabled reads a boolean flag defined with default true in the static block.
 */
public final class RolloutFeatureFlag implements RolloutCheck {
    public static final Flag2<Boolean> rolloutFeatureEnabledFlag;

    @Override
    public final boolean isRolloutEnabled(){
        return true;
    }

    @Override
    public final boolean isRolloutFlagEnabled(){
        return rolloutFeatureEnabledFlag.get();
    }

    static{
        rolloutFeatureEnabledFlag = new FlagBuilder(FlagNamespace.forPackage("com.google.android.gms.measurement")).defineBoolean("measurement.client.firebase_feature_rollout.v1.enable", true);
    }
}
