/*
 * Immutable parcelable value pairing a name with a version number, in which equality, hashing,
 * text output and parcel writing all use the effective version from getVersion. That version is
 * the long field unless it holds -1, in which case the deprecated int stands in.
 */
package com.calvotro.daysmatter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class NamedVersion extends ParcelableBase
{
    public static final Parcelable.Creator<NamedVersion> CREATOR = new NamedVersionCreator();
    public final String name;
    @Deprecated
    public final int legacyVersion;
    public final long version;

    @Override
    public boolean equals(Object o) {
        if (o instanceof NamedVersion) {
            NamedVersion namedVersion = (NamedVersion) o;
            // Names match when equal or both null, and versions are compared through getVersion,
            // so ("a", 5, -1) equals ("a", 0, 5).
            return (this.name != null && this.name.equals(namedVersion.name) || (this.name == null && namedVersion.name == null)) && this.getVersion() == namedVersion.getVersion();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two values equals compares, keeping hashCode consistent with equals.
        return Arrays.hashCode(new Object[]{this.name, this.getVersion()});
    }

    @Override
    public String toString() {
        FieldStringBuilder fieldStringBuilder = new FieldStringBuilder(this, null);
        fieldStringBuilder.addField("name", this.name);
        fieldStringBuilder.addField("version", this.getVersion());
        return fieldStringBuilder.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The value from beginObjectHeader must be passed to finishObjectHeader after the numbered
        // fields 1 to 3 are written.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name, false);
        int legacy = this.legacyVersion;
        // Each header carries the field number and payload size: 4 bytes for the int here, 8 for
        // the long below.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(legacy);
        // Writes the effective version, so ("x", 7, -1) stores 7 in field 3.
        long l = this.getVersion();
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(l);
        ParcelWriter.finishObjectHeader(parcel, header);
    }

    public NamedVersion(String name, int legacyVersion, long version) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
    }

    // Falls back to the deprecated int version when no long version is set.
    public long getVersion() {
        if (this.version == -1L) {
            return this.legacyVersion;
        }
        return this.version;
    }
}
