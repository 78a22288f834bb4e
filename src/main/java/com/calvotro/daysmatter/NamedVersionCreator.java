/*
 * Rebuilds a NamedVersion from a parcel holding a header-delimited run of tagged fields.
 * GmsHelpers.validateObjectHeader returns the position where the object ends, and the loop reads
 * one field header at a time and dispatches on its id. ensureAtEnd then checks that reading
 * stopped at that position.
 */
package com.calvotro.daysmatter;

import android.os.Parcel;
import android.os.Parcelable;

public final class NamedVersionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        int i = 0;
        // These defaults stay when a field is absent: a null string, int 0 and long -1.
        long j = -1;
        int end = GmsHelpers.validateObjectHeader(parcel);
        // Fields may arrive in any order, and a repeated id overwrites the earlier value. For
        // example, a header whose low bits hold 3 is read as the long.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header hold the field id
            switch (readInt & 65535) {
                case 1:
                    str = GmsHelpers.createString(parcel, readInt);
                    break;
                case 2:
                    i = GmsHelpers.readInt(parcel, readInt);
                    break;
                case 3:
                    j = GmsHelpers.readLong(parcel, readInt);
                    break;
                default:
                    // Unknown ids are skipped using their header, so a parcel carrying extra
                    // fields still parses.
                    GmsHelpers.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        GmsHelpers.ensureAtEnd(parcel, end);
        return new NamedVersion(str, i, j);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a NamedVersion array of the requested length, filled with nulls.
        return new NamedVersion[i];
    }
}
