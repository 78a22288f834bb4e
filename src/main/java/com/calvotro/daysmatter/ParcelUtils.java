/*
 * Static parcel helpers for optional values; each helper handles a null case explicitly.
 */
package com.calvotro.daysmatter;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    public static final int DEFAULT_FLAGS = 0;

    static {
        ParcelUtils.class.getClassLoader();
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // A leading int of 0 marks a null value; any other value means the creator's data follows.
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        // A null interface is written as a null binder instead of calling asBinder on null.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
