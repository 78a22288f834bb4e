/*
 * Reads a BundleWrapper back from a Parcel: it walks the fields up to the end position given by
 * the object header, keeps field 2 as the Bundle, skips every other id, then validates the end
 * position.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParamsBundleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = oOO.readObjectHeader(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // If field 2 never appears, the wrapper holds a null bundle; if it appears twice, the
            // later one wins.
            if ((65535 & readInt) != 2) {
                oOO.skipUnknownField(parcel, readInt);
            } else {
                bundle = oOO.readBundleField(parcel, readInt);
            }
        }
        oOO.validateObjectHeader(parcel, validateObjectHeader);
        return new BundleWrapper(bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BundleWrapper[size];
    }
}
