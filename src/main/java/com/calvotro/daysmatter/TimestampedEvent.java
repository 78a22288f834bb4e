/*
 * Holds one event as four final values: a name, a BundleWrapper of parameters, an origin and a
 * long timestamp. It writes them to a Parcel as numbered fields 2 to 5 inside an object header.
 * TimestampedEventCreator, exposed as CREATOR, reads the same field numbers back, so the two
 * classes must change together.
 */
package com.calvotro.daysmatter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class TimestampedEvent extends ParcelableBase {
    public static final Parcelable.Creator<TimestampedEvent> CREATOR = new TimestampedEventCreator();

    public final String name;
    public final BundleWrapper params;
    public final String origin;
    public final long timestamp;

    /**
     * Copies name, params and origin from source and takes the new timestamp; params shares the
     * same BundleWrapper reference.
     */
    public TimestampedEvent(TimestampedEvent source, long timestamp) {
        Objects.requireNonNull(source, "null reference");
        this.name = source.name;
        this.params = source.params;
        this.origin = source.origin;
        this.timestamp = timestamp;
    }

    public TimestampedEvent(String name, BundleWrapper params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int i = oOO.beginObjectHeader(out, 20293);
        oOO.writeStringField(out, 2, this.name, false);
        oOO.writeParcelableField(out, 3, this.params, flags, false);
        oOO.writeStringField(out, 4, this.origin, false);
        long timestamp = this.timestamp;
        // Field 5 gets a header with size 8, the byte count of the raw long written next.
        oOO.writeFieldHeader(out, 5, 8);
        out.writeLong(timestamp);
        oOO.finishObjectHeader(out, i);
    }

    @Override
    public final String toString() {
        String origin = this.origin;
        String name = this.name;
        String params = String.valueOf(this.params);
        // 21 is the combined length of "origin=" (7), ",name=" (6) and ",params=" (8); a null
        // origin or name counts as "null", which is 4 characters.
        StringBuilder sb = new StringBuilder(String.valueOf(origin).length() + 21 +
                String.valueOf(name).length() + String.valueOf(params).length());
        sb.append("origin=");
        sb.append(origin);
        sb.append(",name=");
        sb.append(name);
        return StringBuilders.appendTwo(sb, ",params=", params);
    }
}
