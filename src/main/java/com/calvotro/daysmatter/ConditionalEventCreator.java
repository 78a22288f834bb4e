/*
 * Rebuilds a ConditionalEventParcel from a parcel written by its writeToParcel. createFromParcel
 * reads field headers until it reaches the end offset returned by validateObjectHeader. For each
 * header it fills the field with that number and skips unknown numbers. It then checks that
 * reading stopped exactly at the end.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConditionalEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = Preconditions.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: 0, false or null.
        long startTime = 0;
        long endTime = 0;
        String origin = null;
        String name = null;
        String value = null;
        Bundle extras = null;
        boolean active = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header int select the field; for example, 0x00080001 masks
            // to 1, the start time. The full header int is still passed to each reader.
            switch (65535 & readInt) {
                case 1:
                    startTime = Preconditions.readLong(parcel, readInt);
                    break;
                case 2:
                    endTime = Preconditions.readLong(parcel, readInt);
                    break;
                case 3:
                    active = Preconditions.readBoolean(parcel, readInt);
                    break;
                case 4:
                    origin = Preconditions.createString(parcel, readInt);
                    break;
                case 5:
                    name = Preconditions.createString(parcel, readInt);
                    break;
                case 6:
                    value = Preconditions.createString(parcel, readInt);
                    break;
                case 7:
                    extras = Preconditions.createBundle(parcel, readInt);
                    break;
                default:
                    // Unknown field numbers are skipped rather than rejected, so a parcel with
                    // extra fields still loads.
                    Preconditions.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        Preconditions.ensureAtEnd(parcel, end);
        return new ConditionalEventParcel(startTime, endTime, active, origin, name, value, extras);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ConditionalEventParcel[i];
    }
}
