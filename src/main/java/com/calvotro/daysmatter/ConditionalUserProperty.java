/*
 * Holds one named, timestamped property value with its origin, typed as long, double or string,
 * and writes it to a Parcel as tagged fields. Values enter through three constructors: a raw field
 * constructor that lifts version-1 float values to double, one copying from
 * ConditionalUserPropertyData, and one that sorts an Object into the matching field and fixes the
 * version at 2. getValue reads the value back in long, double, string order.
 */
package com.calvotro.daysmatter;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConditionalUserProperty extends ParcelableBase {
    public static final Parcelable.Creator<ConditionalUserProperty> CREATOR = new EventParcelCreator();

    /**
     * Version 1 means the number arrived as a float. The type-sorting constructor always sets 2.
     */
    public final int version;

    public final String name;

    public final long timestamp;

    /**
     * The type-sorting constructor sets at most one of longValue, doubleValue and stringValue. The
     * raw constructor stores them as given, so several may be set there.
     */
    public final Long longValue;

    public final Double doubleValue;

    public final String stringValue;

    public final String origin;

    public ConditionalUserProperty(
            int version,
            String name,
            long timestamp,
            Long longValue,
            // Used with version 1
            Float floatValue,
            String stringValue,
            String origin,
            // Used with other versions
            Double doubleValue) {
        this.version = version;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // Version 1 carries the number as a float; convert it to double.
        if (this.version == 1) {
            Double finalDouble;
            if (floatValue != null) {
                finalDouble = floatValue.doubleValue();
            } else {
                finalDouble = null;
            }
            this.doubleValue = finalDouble;
        } else {
            this.doubleValue = doubleValue;
        }
        this.stringValue = stringValue;
        this.origin = origin;
    }

    public ConditionalUserProperty(ConditionalUserPropertyData data) {
        // Delegates to the type-sorting constructor, so data.value must be null, Long, String or
        // Double.
        this(data.name, data.timestamp, data.value, data.origin);
    }

    /** Returns the first value that is set: long, then double, then string. */
    public Object getValue() {
        Object value = null;
        if (longValue != null) {
            value = longValue;
        } else if (doubleValue != null) {
            value = doubleValue;
        } else if (stringValue != null) {
            value = stringValue;
        }
        return value;
    }

    /**
     * Stores the value in the field that matches its type.
     */
    public ConditionalUserProperty(String name, long timestamp, Object value, String origin) {
        // The name goes through ParcelHelper.checkNotEmpty before any field is set.
        ParcelHelper.checkNotEmpty(name);
        this.version = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        // A null value leaves all three fields null, so getValue returns null.
        if (value == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof Long) {
            this.longValue = (Long) value;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else if (value instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        } else {
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Each field is written with an id and size header. Ids 4 and 8 are left out when their
        // value is null, and id 5 is never written.
        int start = ParcelHelper.beginObjectHeader(dest, 20293);
        int versionValue = version;
        ParcelHelper.writeHeader(dest, 1, 4);
        dest.writeInt(versionValue);
        ParcelHelper.writeString(dest, 2, name, false);
        long timestampValue = timestamp;
        ParcelHelper.writeHeader(dest, 3, 8);
        dest.writeLong(timestampValue);
        Long longField = longValue;
        if (longField != null) {
            ParcelHelper.writeHeader(dest, 4, 8);
            dest.writeLong(longField);
        }
        ParcelHelper.writeString(dest, 6, stringValue, false);
        ParcelHelper.writeString(dest, 7, origin, false);
        Double doubleField = doubleValue;
        if (doubleField != null) {
            ParcelHelper.writeHeader(dest, 8, 8);
            dest.writeDouble(doubleField);
        }
        // Closes the block opened by beginObjectHeader at start; the two calls must pair.
        ParcelHelper.finishObjectHeader(dest, start);
    }
}
