/*
 * Client-side binder proxy that calls a remote advertising id service through the IBinder given at
 * construction. Each call builds a request parcel headed by the interface token and passes it to
 * transact. It then reads the reply and recycles it. transact itself recycles the request on every
 * path, and also recycles the reply if a RuntimeException occurs.
 */
package com.calvotro.daysmatter;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy implements AdvertisingIdInterface, IInterface {
    public final IBinder binder;
    public final String descriptor;

    public AdvertisingIdProxy(IBinder remoteObject) {
        this.binder = remoteObject;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        Parcel result = transact(1, parcel);
        String advertisingId = result.readString();
        result.recycle();
        return advertisingId;
    }

    @Override
    public final boolean isAdTrackingLimited(boolean isAdTrackingLimited) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        // Writes the int 1, since DEFAULT_FLAGS is 0 and 0 | 1 is 1.
        parcel.writeInt(DynamiteFlags.DEFAULT_FLAGS | 1);
        Parcel result = transact(2, parcel);
        // The reply int is read as a boolean, so any nonzero value gives true.
        boolean adTrackingLimited = result.readInt() != 0;
        result.recycle();
        return adTrackingLimited;
    }

    public final Parcel transact(int code, Parcel data) {
        try {
            Parcel result = Parcel.obtain();
            try {
                this.binder.transact(code, data, result, 0);
                // readException turns an exception written by the remote side into a thrown one
                // before any result is read from the reply.
                result.readException();
            } catch (RuntimeException e) {
                result.recycle();
                throw e;
            } finally {
                // The request parcel is recycled on every path, so callers must not use it after
                // passing it in.
                data.recycle();
            }
            return result;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
