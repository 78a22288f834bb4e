/*
 * Server-side binder base that registers itself under the given descriptor. onTransact lets Binder
 * handle system codes. For any other code, it checks the caller's interface token and then offers
 * the call to handleUnknownTransaction. Subclasses override that method, which returns false by
 * default.
 */
package com.calvotro.daysmatter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    public RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    public boolean handleUnknownTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean handled;
        // Codes above 0xFFFFFF are system transactions handled by Binder itself.
        if (code > 16777215) {
            handled = super.onTransact(code, data, reply, flags);
        } else {
            // enforceInterface throws SecurityException if the token does not match, so subclass
            // handlers only see calls written for this descriptor.
            data.enforceInterface(getInterfaceDescriptor());
            handled = false;
        }
        if (handled) {
            return true;
        }
        // A system code that Binder did not handle also reaches this hook, without any token
        // check.
        if (handleUnknownTransaction(code, data, reply, flags)) {
            return true;
        }
        return false;
    }
}
