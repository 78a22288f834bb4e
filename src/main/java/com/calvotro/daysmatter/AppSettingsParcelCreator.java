/*
 * Rebuilds an AppMetadata from a parcel by reading tagged fields until it reaches the end position
 * returned by readHeader. Each recognised field goes into a local variable, and all the locals are
 * then passed to the AppMetadata constructor. Recognised field ids run from 2 to 25, with 20
 * absent. Any field not present in the parcel keeps the default assigned before the loop.
 */
package com.calvotro.daysmatter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class AppSettingsParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerPos = Preconditions.readHeader(parcel);
        String str = null;
        long l = 0;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        long l2 = 0;
        long timestamp = 0;
        String tz = null;
        // Unlike the other flags, enabled, include and analyticsStorage default to true when their
        // fields are missing.
        boolean enabled = true;
        boolean flag = false;
        // If field 11 is absent, millis stays at -2147483648 rather than zero.
        long millis = -2147483648;
        String str5 = null;
        long firstOpenTime = 0;
        long install = 0;
        int count = 0;
        boolean include = true;
        boolean analyticsStorage = true;
        boolean debug = false;
        String str6 = null;
        Boolean deferred = null;
        ArrayList<String> items = null;
        String str7 = null;
        String str8 = "";
        // Each pass reads one field header and consumes that field. The loop stops once the read
        // position reaches the end position from the header.
        while (parcel.dataPosition() < headerPos) {
            int fieldPos = parcel.readInt();
            // The low 16 bits of the header select the field. For example, a header of 0x00080011
            // masks to 0x0011, which is 17, so it is read into analyticsStorage.
            switch (0xFFFF & fieldPos) {
                case 2: {
                    str = Preconditions.readStringField(parcel, fieldPos);
                    break;
                }
                case 3: {
                    str2 = Preconditions.readStringField(parcel, fieldPos);
                    break;
                }
                case 4: {
                    str3 = Preconditions.readStringField(parcel, fieldPos);
                    break;
                }
                case 5: {
                    str4 = Preconditions.readStringField(parcel, fieldPos);
                    break;
                }
                case 6: {
                    l = Preconditions.readLongField(parcel, fieldPos);
                    break;
                }
                case 7: {
                    l2 = Preconditions.readLongField(parcel, fieldPos);
                    break;
                }
                case 8: {
                    tz = Preconditions.readStringField(parcel, fieldPos);
                    break;
                }
                case 9: {
                    enabled = Preconditions.readBooleanField(parcel, fieldPos);
                    break;
                }
                case 10: {
                    flag = Preconditions.readBooleanField(parcel, fieldPos);
                    break;
                }
                case 11: {
                    millis = Preconditions.readLongField(parcel, fieldPos);
                    break;
                }
                case 12: {
                    str5 = Preconditions.readStringField(parcel, fieldPos);
                    break;
                }
                case 13: {
                    firstOpenTime = Preconditions.readLongField(parcel, fieldPos);
                    break;
                }
                case 14: {
                    install = Preconditions.readLongField(parcel, fieldPos);
                    break;
                }
                case 15: {
                    count = Preconditions.readIntField(parcel, fieldPos);
                    break;
                }
                case 16: {
                    include = Preconditions.readBooleanField(parcel, fieldPos);
                    break;
                }
                case 17: {
                    analyticsStorage = Preconditions.readBooleanField(parcel, fieldPos);
                    break;
                }
                case 18: {
                    debug = Preconditions.readBooleanField(parcel, fieldPos);
                    break;
                }
                case 19: {
                    str6 = Preconditions.readStringField(parcel, fieldPos);
                    break;
                }
                case 21: {
                    // A zero size encodes a null Boolean. Otherwise the value must be a 4-byte
                    // int, and any nonzero int reads as true.
                    int size = Preconditions.readSize(parcel, fieldPos);
                    if (size == 0) {
                        deferred = null;
                        break;
                    }
                    Preconditions.assertSize(parcel, size, 4);
                    deferred = parcel.readInt() != 0;
                    break;
                }
                case 22: {
                    timestamp = Preconditions.readLongField(parcel, fieldPos);
                    break;
                }
                case 23: {
                    final int size = Preconditions.readSize(parcel, fieldPos);
                    // The start position is saved so that, after the list is read, the position
                    // moves exactly size bytes past the start, however much the list read
                    // consumed.
                    final int dataPosition = parcel.dataPosition();
                    if (size == 0) {
                        items = null;
                        break;
                    }
                    items = parcel.createStringArrayList();
                    parcel.setDataPosition(dataPosition + size);
                    break;
                }
                case 24: {
                    str7 = Preconditions.readStringField(parcel, fieldPos);
                    break;
                }
                case 25: {
                    str8 = Preconditions.readStringField(parcel, fieldPos);
                    break;
                }
                // Unrecognised ids, such as 1 and 20, are passed to skipField instead of being
                // read, so they do not stop the loop.
                default: {
                    Preconditions.skipField(parcel, fieldPos);
                }
            }
        }
        Preconditions.finishHeader(parcel, headerPos);
        // Arguments are passed in field-id order, from field 2 through field 25. Timestamp (22)
        // therefore comes after deferred (21), even though the locals are declared in a different
        // order.
        return new AppMetadata(str, str2, str3, str4, l, l2, tz, enabled, flag, millis, str5, firstOpenTime, install, count, include, analyticsStorage, debug, str6, deferred, timestamp, items, str7, str8);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of the requested length, with every slot null.
        return new AppMetadata[i];
    }
}
