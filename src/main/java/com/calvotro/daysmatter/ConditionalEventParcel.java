/*
 * Immutable carrier for a conditional event: start and end times, an active flag, origin, name,
 * value and extras. It writes itself as numbered fields inside an object header, and
 * ConditionalEventCreator reads the same numbers back.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConditionalEventParcel extends ParcelableBase {
    /**
     * Parcelable requires this static CREATOR field to rebuild instances.
     */
    public static final Parcelable.Creator<ConditionalEventParcel> CREATOR = new ConditionalEventCreator();
    public final boolean active;
    public final Bundle extras;
    public final long startTime;
    public final long endTime;
    public final String origin;
    public final String name;
    public final String value;

    public ConditionalEventParcel(long startTs, long endTs, boolean active, String origin, String name, String value, Bundle extras) {
        this.startTime = startTs;
        this.endTime = endTs;
        this.active = active;
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned start position is passed to finishObjectHeader at the end; every field must
        // be written between these two calls.
        int headerStart = Preconditions.beginObjectHeader(dest, 20293);
        long start = this.startTime;
        // Each primitive field is a header with its number and size, followed by the value: 8 for
        // each long, and 4 for the boolean, which is written as the int 1 or 0.
        Preconditions.writeHeader(dest, 1, 8);
        dest.writeLong(start);
        long end = this.endTime;
        Preconditions.writeHeader(dest, 2, 8);
        dest.writeLong(end);
        boolean isActive = this.active;
        Preconditions.writeHeader(dest, 3, 4);
        dest.writeInt(isActive ? 1 : 0);
        // Field numbers 4 to 7 must match the creator's cases, or those fields come back null.
        Preconditions.writeString(dest, 4, this.origin, false);
        Preconditions.writeString(dest, 5, this.name, false);
        Preconditions.writeString(dest, 6, this.value, false);
        Preconditions.writeBundle(dest, 7, this.extras, false);
        Preconditions.finishObjectHeader(dest, headerStart);
    }
}
