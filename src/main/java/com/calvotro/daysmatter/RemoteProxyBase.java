/*
 * Base for client-side binder proxies. It holds the remote binder and interface descriptor and
 * builds request parcels headed by that descriptor. Its transactions block until the reply
 * arrives, and the caller must recycle the reply.
 */
package com.calvotro.daysmatter;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxyBase implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteProxyBase(IBinder remoteObject, String descriptor) {
        this.binder = remoteObject;
        this.descriptor = descriptor;
    }

    public final Parcel createParcelWithToken() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    public final Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel result = Parcel.obtain();
        try {
            this.binder.transact(code, data, result, 0);
            // readException turns an exception written by the remote side into a thrown one before
            // the caller reads any result.
            result.readException();
        } catch (RuntimeException e) {
            result.recycle();
            throw e;
        } finally {
            // The request is always recycled. The reply is recycled here only on a
            // RuntimeException; otherwise ownership passes to the caller.
            data.recycle();
        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
