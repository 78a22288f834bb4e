/*
 * Rebuilds a TimestampedEvent from a Parcel: it reads the end position from the object header,
 * then decodes fields by id until it reaches that position, taking 2 as name, 3 as params through
 * BundleWrapper.CREATOR, 4 as origin and 5 as timestamp.
 */
package com.calvotro.daysmatter;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimestampedEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = oOO.readObjectHeader(parcel);
        String name = null;
        BundleWrapper bundleWrapper = null;
        String origin = null;
        // Absent fields keep these defaults, so a parcel without field 5 gives timestamp 0, and
        // missing strings stay null.
        long timestamp = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readInt = parcel.readInt();
            // The field id is the low 16 bits of the header int; a repeated id overwrites the
            // earlier value.
            switch (65535 & readInt) {
                case 2:
                    name = oOO.readStringField(parcel, readInt);
                    break;
                case 3:
                    bundleWrapper = oOO.readParcelableField(parcel, readInt, BundleWrapper.CREATOR);
                    break;
                case 4:
                    origin = oOO.readStringField(parcel, readInt);
                    break;
                case 5:
                    timestamp = oOO.readLongField(parcel, readInt);
                    break;
                default:
                    // Unknown ids are skipped, so parcels that carry extra fields still parse.
                    oOO.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        oOO.validateObjectHeader(parcel, validateObjectHeader);
        return new TimestampedEvent(name, bundleWrapper, origin, timestamp);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TimestampedEvent[size];
    }
}
