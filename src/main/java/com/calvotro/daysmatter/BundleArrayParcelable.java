package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable that holds a Bundle and an array of NamedVersion items.
 */
public final class BundleArrayParcelable extends ParcelableBase {
    public Bundle extras;
    public NamedVersion[] items;

    public BundleArrayParcelable() {}

    public static final Parcelable.Creator<BundleArrayParcelable> CREATOR = new BundleArrayParcelableCreator();

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned position is needed to close the object header afterwards.
        int token = ParcelHelper.beginObjectHeader(dest, 20293);
        // Field numbers 1 and 2 must match the ones the creator reads, or the values land in the
        // wrong field.
        ParcelHelper.writeBundle(dest, 1, extras, false);
        ParcelHelper.writeTypedArray(dest, 2, items, flags, false);
        // Must come after every field is written, because it closes the header opened with the
        // token.
        ParcelHelper.finishObjectHeader(dest, token);
    }

    public BundleArrayParcelable(Bundle extras, NamedVersion[] items) {
        this.extras = extras;
        this.items = items;
    }

}
