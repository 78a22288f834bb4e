/*
 * Rebuilds a ResultParcel by reading an object header, then field headers up to the recorded end,
 * mapping field numbers 1 to 4 onto the four constructor arguments and skipping any others.
 */
package com.calvotro.daysmatter;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for Parcelable ResultParcel.
 */
public final class ResultParcelCreator
        implements Parcelable.Creator<ResultParcel> {

    @Override
    public final ResultParcel createFromParcel(Parcel in) {
        // Despite the name, this value is compared with dataPosition as the end offset of the
        // object.
        int size = ParcelHelper.validateObjectHeader(in);
        boolean succeeded = false;
        String sourceId = null;
        IBinder delegate = null;
        boolean hasResolution = false;
        while (in.dataPosition() < size) {
            int fieldId = in.readInt();
            // Only the low 16 bits choose the field: 0x00040003 & 0xffff is 3, so it reads
            // succeeded, while each reader still receives the whole int.
            switch (fieldId & 0xffff) {
                case 1:
                    sourceId = ParcelHelper.createString(in, fieldId);
                    break;
                case 2:
                    delegate = ParcelHelper.readIBinder(in, fieldId);
                    break;
                case 3:
                    succeeded = ParcelHelper.readBoolean(in, fieldId);
                    break;
                case 4:
                    hasResolution = ParcelHelper.readBoolean(in, fieldId);
                    break;
                default:
                    // Unknown numbers are skipped, not rejected; a repeated number overwrites the
                    // earlier value, and absent fields keep false or null.
                    ParcelHelper.skipUnknownField(in, fieldId);
                    break;
            }
        }
        ParcelHelper.ensureAtEnd(in, size);
        return new ResultParcel(sourceId, delegate, succeeded, hasResolution);
    }

    @Override
    public final ResultParcel[] newArray(int size) {
        // Elements start as null.
        return new ResultParcel[size];
    }
}
