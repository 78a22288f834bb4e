/*
 * Defines a Binder callback through which another process reports a connection result as a string
 * and status updates keyed by an int id. Stub receives incoming transactions and unpacks each into
 * onConnected or onStatus on the implementing subclass. Default supplies do-nothing
 * implementations.
 */
package com.hihonor.healthservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDeviceConnectCallback extends IInterface {

    abstract void onConnected(String status) throws RemoteException;

    abstract void onStatus(int id, String status) throws RemoteException;

    public static class Default implements IDeviceConnectCallback {
        @Override
        public void onConnected(String status) throws RemoteException {
        }

        @Override
        public void onStatus(int id, String status) throws RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    /**
     * Subclasses implement the two callbacks. The constructor registers this object under the
     * interface descriptor, and onTransact turns raw transactions into those calls.
     */
    abstract class Stub extends Binder implements IDeviceConnectCallback {

        public static class Proxy implements IDeviceConnectCallback {
            @Override
            public void onConnected(String status) throws RemoteException {
            }

            @Override
            public void onStatus(int id, String status) throws RemoteException {
            }

            @Override
            public android.os.IBinder asBinder() {
                return null;
            }
        }

        public Stub() {
            // Attaching the descriptor makes a same-process queryLocalInterface with this name
            // return this object directly. It is also the token that enforceInterface checks on
            // each incoming parcel.
            this.attachInterface(this, "com.hihonor.healthservice.IDeviceConnectCallback");
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 maps to onConnected and code 2 to onStatus. Any other code is either the
            // descriptor query or is passed to Binder's default handling. Arguments are read in
            // the order the sender wrote them; for code 2 that is the int id, then the string.
            if (code != 1) {
                if (code != 2) {
                    // IBinder.INTERFACE_TRANSACTION
                    if (code == 1598968902) {
                        reply.writeString("com.hihonor.healthservice.IDeviceConnectCallback");
                        return true;
                    }
                    return super.onTransact(code, data, reply, flags);
                }
                // enforceInterface rejects a parcel whose leading interface token is not this
                // descriptor before any argument is read.
                data.enforceInterface("com.hihonor.healthservice.IDeviceConnectCallback");
                this.onStatus(data.readInt(), data.readString());
                // An empty success marker lets the caller's readException return normally.
                reply.writeNoException();
                return true;
            }
            data.enforceInterface("com.hihonor.healthservice.IDeviceConnectCallback");
            this.onConnected(data.readString());
            reply.writeNoException();
            return true;
        }
    }
}
