/*
 * Rebuilds a ConditionalUserProperty from a parcel. It reads tagged fields until the end position
 * returned by readHeader, then passes the values in field-id order, 1 through 8, to the
 * constructor.
 */
package com.calvotro.daysmatter;

import android.os.Parcel;
import android.os.Parcelable;

public final class EventParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerPos = Preconditions.readHeader(parcel);
        String name = null;
        Long longObject = null;
        Float floatObject = null;
        String string = null;
        String string2 = null;
        Double doubleObject = null;
        long l = 0;
        int n = 0;
        while (parcel.dataPosition() < headerPos) {
            int fieldPos = parcel.readInt();
            // The low 16 bits of the header pick the field. For example, 0x00030004 masks to 4,
            // the nullable long.
            switch (0xFFFF & fieldPos) {
                case 1: {
                    n = Preconditions.readIntField(parcel, fieldPos);
                    break;
                }
                case 2: {
                    name = Preconditions.readStringField(parcel, fieldPos);
                    break;
                }
                case 3: {
                    l = Preconditions.readLongField(parcel, fieldPos);
                    break;
                }
                case 4: {
                    // A zero size encodes null. Otherwise the size must be exactly 8 bytes before
                    // the long is read.
                    int size = Preconditions.readSize(parcel, fieldPos);
                    if (size == 0) {
                        longObject = null;
                        break;
                    }
                    Preconditions.assertSize(parcel, size, 8);
                    longObject = parcel.readLong();
                    break;
                }
                case 5: {
                    // Same null rule as field 4, but a float must occupy exactly 4 bytes.
                    int size = Preconditions.readSize(parcel, fieldPos);
                    if (size == 0) {
                        floatObject = null;
                        break;
                    }
                    Preconditions.assertSize(parcel, size, 4);
                    floatObject = parcel.readFloat();
                    break;
                }
                case 6: {
                    string = Preconditions.readStringField(parcel, fieldPos);
                    break;
                }
                case 7: {
                    string2 = Preconditions.readStringField(parcel, fieldPos);
                    break;
                }
                case 8: {
                    // Same null rule again; a double must occupy 8 bytes.
                    int size = Preconditions.readSize(parcel, fieldPos);
                    if (size == 0) {
                        doubleObject = null;
                        break;
                    }
                    Preconditions.assertSize(parcel, size, 8);
                    doubleObject = parcel.readDouble();
                    break;
                }
                default: {
                    // Unrecognised ids are skipped so the loop can move on to the next field.
                    Preconditions.skipField(parcel, fieldPos);
                }
            }
        }
        Preconditions.finishHeader(parcel, headerPos);
        // Fields missing from the parcel keep their defaults: null for the boxed and string
        // values, zero for n and l.
        return new ConditionalUserProperty(n, name, l, longObject, floatObject, string, string2, doubleObject);
    }

    @Override
    public final Object[] newArray(int n) {
        return new ConditionalUserProperty[n];
    }
}
