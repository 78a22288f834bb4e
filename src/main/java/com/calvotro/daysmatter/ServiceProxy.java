/*
 * Base for binder proxies with two call styles. transact returns the reply for the caller to read
 * and recycle. transactOneway only checks the reply for a remote exception and recycles both
 * parcels itself.
 */
package com.calvotro.daysmatter;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public ServiceProxy(IBinder remoteObject, String descriptor) {
        this.binder = remoteObject;
        this.descriptor = descriptor;
    }

    public final void transactOneway(int code, Parcel data) throws RemoteException {
        Parcel result = Parcel.obtain();
        try {
            // Passes flags 0, so this call waits for the reply just like transact; only the
            // reply's exception status is examined.
            this.binder.transact(code, data, result, 0);
            result.readException();
        } finally {
            // Both parcels are recycled on every path, so nothing can be read from the reply
            // afterwards.
            data.recycle();
            result.recycle();
        }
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
            result.readException();
        } catch (RuntimeException e) {
            // On a RuntimeException the reply is recycled before rethrowing; on success its
            // ownership passes to the caller.
            result.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return result;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
