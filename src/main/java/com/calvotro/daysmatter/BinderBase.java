/*
 * Binder that registers itself under an interface descriptor and routes incoming transactions.
 * User codes have their interface token checked and then go to handleTransaction. System codes go
 * to Binder first.
 */
package com.calvotro.daysmatter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderBase extends Binder implements IInterface {

    public BinderBase(String descriptor) {
        // Attaching makes queryLocalInterface return this object for the descriptor, so callers in
        // the same process skip parceling.
        this.attachInterface(this, descriptor);
    }

    public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    // Codes above 0xffffff are system transactions handled by Binder itself.
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean done = false;
        if (code <= 0xffffff) {
            data.enforceInterface(this.getInterfaceDescriptor());
        } else {
            done = super.onTransact(code, data, reply, flags);
        }
        return done || handleTransaction(code, data, reply, flags);
    }
}
