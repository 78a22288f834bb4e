/*
 * Exposes one boolean flag from the measurement package namespace through AndroidIdFeature. The
 * static block defines it with default true when the class first loads, and
 * isAndroidIdDeleteEnabled unboxes its current value.
 */
package com.calvotro.daysmatter;

public final class AndroidIdDeleteFlag implements AndroidIdFeature {

    public static final Flag2<Boolean> androidIdDeleteFlag;
    static{
        FlagBuilder builder = new FlagBuilder(FlagNamespace.forPackage("com.google.android.gms.measurement"));
        androidIdDeleteFlag = builder.defineBoolean("measurement.androidId.delete_feature", true);
        builder.defineBoolean("measurement.log_androidId_enabled", false);
    }
    @Override
    public final boolean isAndroidIdDeleteEnabled(){
        return ((Boolean)androidIdDeleteFlag.get()).booleanValue();
    }
}
