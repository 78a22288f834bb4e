/*
 * Defines a binder interface for delivering a result code and an optional Bundle. BinderStub
 * registers itself under the descriptor string. Its onTransact answers descriptor queries and
 * unpacks transaction code 1, then hands the values to the owner of the
 * ResultDispatcher.ReceiverBinder it must be. RemoteProxy only wraps a remote IBinder and returns
 * it from asBinder.
 */
package com.calvotro.daysmatter;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which a result code and an optional bundle are delivered.
 */
public interface RemoteResultReceiver extends IInterface {
    /**
     * Local-side binder that unpacks incoming results and hands them to the owning dispatcher.
     */
    abstract class BinderStub extends Binder implements RemoteResultReceiver {
        public static final int DEFAULT_VALUE;

        static {
            DEFAULT_VALUE = 0;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is the only transaction this stub unpacks; other codes except the descriptor
            // query go to Binder's own handling.
            if (code != 1) {
                // 1598968902 is the interface descriptor query
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
            // enforceInterface checks the descriptor the sender wrote and throws SecurityException
            // when it differs.
            data.enforceInterface("android.support.v4.os.IResultReceiver");
            int resultCode = data.readInt();
            // The sender writes a nonzero int before a present Bundle and 0 for none, so the flag
            // is read first; a flag of 0 yields null.
            Bundle resultData = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            // Every concrete stub must be a ResultDispatcher.ReceiverBinder, otherwise this cast
            // throws ClassCastException.
            ResultDispatcher.ReceiverBinder receiver = (ResultDispatcher.ReceiverBinder) this;
            // Nothing is written to reply; returning true marks the transaction as handled.
            receiver.owner.onReceiveResult(resultCode, resultData);
            return true;
        }

        public BinderStub() {
            // attachInterface lets queryLocalInterface return this stub directly to callers in the
            // same process.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class RemoteProxy implements RemoteResultReceiver {
            public IBinder remote;

            public RemoteProxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
