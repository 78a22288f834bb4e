package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Writes a bundle into a binder call's parcel as AIDL writes a nullable parcelable: 0 for none,
 * else 1 followed by the bundle.
 */
public final class BundleUtils2 {
    private BundleUtils2() {
    }

    public static void writeBundle(Parcel parcel, Bundle bundle) {
        if (bundle == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        bundle.writeToParcel(parcel, 0);
    }
}
