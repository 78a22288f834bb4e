/*
 * Wraps a Bundle of named values so it can be read by key, iterated over its keys and written to a
 * Parcel, with CREATOR rebuilding it on the read side.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

/** Parcelable wrapper around a bundle of event parameters. */
public final class BundleWrapper extends ParcelableBase implements Iterable<String> {

    public static final Parcelable.Creator<BundleWrapper> CREATOR = new ParamsBundleCreator();

    public final Bundle bundle;

    public BundleWrapper(Bundle bundle) {
        this.bundle = bundle;
    }

    public final Object getObject(String name) {
        return bundle.get(name);
    }

    /**
     * Bundle.getLong yields 0 for a missing key, so the boxed result is never null; getDouble
     * below behaves the same way with 0.0.
     */
    public final Long getLong(String name) {
        return bundle.getLong(name);
    }

    public final Double getDouble(String name) {
        return bundle.getDouble(name);
    }

    public final String getString(String name) {
        return bundle.getString(name);
    }

    @Override
    public final Iterator<String> iterator() {
        return new BundleIterator(this);
    }

    /**
     * Converts this wrapper object to a raw Bundle.
     */
    public final Bundle toBundle() {
        return new Bundle(bundle);
    }

    @Override
    public final String toString() {
        return bundle.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The position from beginObjectHeader must be passed to finishObjectHeader after the
        // fields. The bundle is written as a copy under field 2.
        int headerPosition = Preconditions.beginObjectHeader(dest, 20293);
        Preconditions.writeBundle(dest, 2, toBundle(), false);
        Preconditions.finishObjectHeader(dest, headerPosition);
    }
}
