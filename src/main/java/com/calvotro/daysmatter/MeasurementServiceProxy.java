/*
 * Client-side Binder stub for a remote measurement service. Each method writes its arguments into
 * a parcel from createParcelWithToken, in the exact order the remote side reads them, and sends it
 * under its own transaction code. Methods that return nothing go through transactOneway and read
 * no reply. The rest call transact, unpack the reply parcel and recycle it before returning.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends ServiceProxy implements ISyncService {
    /**
     * Hands the binder and the interface descriptor string to ServiceProxy; the transaction codes
     * below only match a binder that exposes that interface.
     */
    public MeasurementServiceProxy(IBinder impl) {
        super(impl, "com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final void saveEntry(ConditionalUserProperty2 requestMetadata, EventRecord param) throws RemoteException {
        // The property is written before the metadata, and the service decodes them in that order,
        // so swapping the two writes would misread both; sent as code 12 with no reply read.
        Parcel arg1 = createParcelWithToken();
        BundleUtils2.writeParcelable(arg1, requestMetadata);
        BundleUtils2.writeParcelable(arg1, param);
        transactOneway(12, arg1);
    }

    @Override
    public final java.util.List<ConditionalUserProperty2> listEntriesByName(String namespace, String tag, EventRecord requestMetadata) throws RemoteException {
        Parcel arg1 = createParcelWithToken();
        arg1.writeString(namespace);
        arg1.writeString(tag);
        BundleUtils2.writeParcelable(arg1, requestMetadata);
        // Two-way call under code 16; the reply holds a typed list that createTypedArrayList
        // rebuilds through the ConditionalUserProperty2 CREATOR, yielding null if the service
        // wrote a null list.
        Parcel obtained = transact(16, arg1);
        ArrayList array = obtained.createTypedArrayList(ConditionalUserProperty2.CREATOR);
        // The list is fully built before recycling, so the returned value does not depend on the
        // parcel going back to the pool.
        obtained.recycle();
        return array;
    }

    @Override
    public final java.util.List<ConditionalUserProperty2> listEntries(String pkg, String className, String action) throws RemoteException {
        // Same reply handling as listEntriesByName, but only three plain strings are sent, under
        // code 17.
        Parcel arg1 = createParcelWithToken();
        arg1.writeString(pkg);
        arg1.writeString(className);
        arg1.writeString(action);
        Parcel obtained = transact(17, arg1);
        ArrayList array = obtained.createTypedArrayList(ConditionalUserProperty2.CREATOR);
        obtained.recycle();
        return array;
    }

    @Override
    public final java.util.List<ConditionalUserProperty> queryRecords(String pkg, String className, boolean fetchRecords, EventRecord requestMetadata) throws RemoteException {
        Parcel arg1 = createParcelWithToken();
        arg1.writeString(pkg);
        arg1.writeString(className);
        ClassLoader cl = BundleUtils2.CLASS_LOADER;
        // Booleans travel as an int: true writes 1 and false writes 0, so fetchRecords=true puts 1
        // on the parcel between the class name and the metadata.
        arg1.writeInt(fetchRecords ? 1 : 0);
        BundleUtils2.writeParcelable(arg1, requestMetadata);
        Parcel obtained = transact(14, arg1);
        // The reply is rebuilt with the ConditionalUserProperty CREATOR, not the
        // ConditionalUserProperty2 one used by the list methods.
        ArrayList array = obtained.createTypedArrayList(ConditionalUserProperty.CREATOR);
        obtained.recycle();
        return array;
    }

    @Override
    public final java.util.List<ConditionalUserProperty> queryRecordsByKey(String key, String value, String format, boolean flag) throws RemoteException {
        Parcel arg1 = createParcelWithToken();
        arg1.writeString(key);
        arg1.writeString(value);
        arg1.writeString(format);
        ClassLoader cl = BundleUtils2.CLASS_LOADER;
        // Here the flag is written last, after the three strings, whereas queryRecords follows its
        // flag with metadata; code 15.
        arg1.writeInt(flag ? 1 : 0);
        Parcel obtained = transact(15, arg1);
        ArrayList array = obtained.createTypedArrayList(ConditionalUserProperty.CREATOR);
        obtained.recycle();
        return array;
    }

    @Override
    public final void saveRecord(ConditionalUserProperty extra, EventRecord requestMetadata) throws RemoteException {
        Parcel arg1 = createParcelWithToken();
        BundleUtils2.writeParcelable(arg1, extra);
        BundleUtils2.writeParcelable(arg1, requestMetadata);
        transactOneway(2, arg1);
    }

    @Override
    public final String getStatus(EventRecord requestMetadata) throws RemoteException {
        Parcel arg1 = createParcelWithToken();
        BundleUtils2.writeParcelable(arg1, requestMetadata);
        Parcel obtained = transact(11, arg1);
        // The reply carries a single string, which may be null, read before the parcel is
        // recycled.
        String result = obtained.readString();
        obtained.recycle();
        return result;
    }

    @Override
    public final void scheduleNotification(long delayMs, String namespace, String className, String action) throws RemoteException {
        Parcel arg1 = createParcelWithToken();
        // delayMs goes first as a 64-bit long, ahead of the three strings; code 10, no reply read.
        arg1.writeLong(delayMs);
        arg1.writeString(namespace);
        arg1.writeString(className);
        arg1.writeString(action);
        transactOneway(10, arg1);
    }

    @Override
    public final void requestRefresh(EventRecord requestMetadata) throws RemoteException {
        Parcel arg1 = createParcelWithToken();
        BundleUtils2.writeParcelable(arg1, requestMetadata);
        transactOneway(6, arg1);
    }

    @Override
    public final void submitRequest(TimestampedEvent entry, EventRecord requestMetadata) throws RemoteException {
        Parcel arg1 = createParcelWithToken();
        BundleUtils2.writeParcelable(arg1, entry);
        BundleUtils2.writeParcelable(arg1, requestMetadata);
        transactOneway(1, arg1);
    }

    @Override
    public final void cancelRequests(EventRecord requestMetadata) throws RemoteException {
        Parcel arg1 = createParcelWithToken();
        BundleUtils2.writeParcelable(arg1, requestMetadata);
        transactOneway(18, arg1);
    }

    @Override
    public final byte[] getPayload(TimestampedEvent entry, String path) throws RemoteException {
        Parcel arg1 = createParcelWithToken();
        BundleUtils2.writeParcelable(arg1, entry);
        arg1.writeString(path);
        Parcel obtained = transact(9, arg1);
        // createByteArray reads a length-prefixed array and returns null for a negative length, so
        // callers can receive a null payload.
        byte[] result = obtained.createByteArray();
        obtained.recycle();
        return result;
    }

    @Override
    public final void registerCallback(EventRecord requestMetadata) throws RemoteException {
        Parcel arg1 = createParcelWithToken();
        BundleUtils2.writeParcelable(arg1, requestMetadata);
        transactOneway(4, arg1);
    }

    @Override
    public final void unregisterCallback(EventRecord requestMetadata) throws RemoteException {
        Parcel arg1 = createParcelWithToken();
        BundleUtils2.writeParcelable(arg1, requestMetadata);
        // Uses code 20, separate from registerCallback's code 4, although both send only the
        // metadata.
        transactOneway(20, arg1);
    }

    @Override
    public final void sendBundle(Bundle bundle, EventRecord metadata) throws RemoteException {
        Parcel arg1 = createParcelWithToken();
        // The Bundle goes through the same writeParcelable helper as the typed records, ahead of
        // the metadata; code 19.
        BundleUtils2.writeParcelable(arg1, bundle);
        BundleUtils2.writeParcelable(arg1, metadata);
        transactOneway(19, arg1);
    }
}
