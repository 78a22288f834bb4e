/*
 * Exposes one boolean flag, which defaults to true, through the DeeplinkFlag contract, and each
 * isEnabled call reads the flag's current value.
 */
package com.calvotro.daysmatter;

public final class BowDeeplinkFlag implements DeeplinkFlag {
    public static final Flag2<Boolean> retrieveDeeplinkFromBow2Flag = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement")).createBooleanFlag("measurement.sdk.collection.retrieve_deeplink_from_bow_2", true);

    @Override
    public final boolean isEnabled() {
        return retrieveDeeplinkFromBow2Flag.getValue().booleanValue();
    }
}
