/*
 * Binder proxy for the event handler interface. getEventCount reads one int from the reply.
 * onEvent writes the app id, event name, bundle and timestamp in that order, then sends them with
 * transactOneway, which checks the reply and discards it.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class EventHandlerProxy extends ServiceProxy implements EventHandlerInterface {
    public EventHandlerProxy(IBinder remoteObject) {
        super(remoteObject, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
    }

    @Override
    public final int getEventCount() throws RemoteException {
        // The request is built inline because transact recycles it; the reply is recycled here
        // after its int is read.
        Parcel parcel = transact(2, createParcelWithToken());
        int count = parcel.readInt();
        parcel.recycle();
        return count;
    }

    @Override
    public final void onEvent(String appId, String event, Bundle bundle, long timestamp) throws RemoteException {
        Parcel parcel = createParcelWithToken();
        parcel.writeString(appId);
        parcel.writeString(event);
        BundleUtils2.writeBundle(parcel, bundle);
        parcel.writeLong(timestamp);
        transactOneway(1, parcel);
    }
}
