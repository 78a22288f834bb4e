/*
 * Defines a Binder callback for file transfer: opening a named file, progress counts, events, and
 * delivery of one file with its descriptor or of a list of file URIs. Proxy packs each call into a
 * numbered transaction on a remote binder, and Stub.onTransact unpacks the same numbers back into
 * calls on the local implementation. asInterface picks between them: the local Stub when the
 * binder lives in this process, otherwise a Proxy. The codes must agree on both sides: 1 files
 * received, 2 openFile, 3 progress, 4 single file received, 5 event.
 */
package com.hihonor.healthservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface IFileRequestCallback extends IInterface {

    ParcelFileDescriptor openFile(String fileName) throws RemoteException;

    void onFileProgress(String fileName, int current, int total) throws RemoteException;

    void onFileEvent(String event, int value, String detail) throws RemoteException;

    void onFileReceived(String fileUri, ParcelFileDescriptor fd) throws RemoteException;

    void onFilesReceived(String[] fileUris) throws RemoteException;

    public static class Default implements IFileRequestCallback {
        @Override
        public ParcelFileDescriptor openFile(String fileName) throws RemoteException {
            return null;
        }

        @Override
        public void onFileProgress(String fileName, int current, int total) throws RemoteException {
        }

        @Override
        public void onFileEvent(String event, int value, String detail) throws RemoteException {
        }

        @Override
        public void onFileReceived(String fileUri, ParcelFileDescriptor fd) throws RemoteException {
        }

        @Override
        public void onFilesReceived(String[] fileUris) throws RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements IFileRequestCallback {

        public static class Proxy implements IFileRequestCallback {
            /**
             * The binder that every transaction is sent to; asBinder returns it unchanged.
             */
            public android.os.IBinder remote;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public ParcelFileDescriptor openFile(String fileName) throws RemoteException {
                // Both parcels come from Android's pool and are recycled in the finally block, so
                // they are returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IFileRequestCallback");
                    data.writeString(fileName);
                    // Flag 0 makes this a blocking two-way call that waits for the reply parcel.
                    this.remote.transact(2, data, reply, 0);
                    // readException rethrows any exception the remote side wrote in place of the
                    // success marker, before any result is read.
                    reply.readException();
                    // A leading int marks presence: 0 means the remote returned null, and any
                    // other value means a descriptor follows.
                    return reply.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFileProgress(String fileName, int current, int total) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IFileRequestCallback");
                    data.writeString(fileName);
                    data.writeInt(current);
                    data.writeInt(total);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFileEvent(String event, int value, String detail) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IFileRequestCallback");
                    data.writeString(event);
                    data.writeInt(value);
                    data.writeString(detail);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFileReceived(String fileUri, ParcelFileDescriptor fd) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IFileRequestCallback");
                    data.writeString(fileUri);
                    // A null descriptor is sent as a lone 0 marker, which the Stub side turns back
                    // into a null argument.
                    if (fd != null) {
                        data.writeInt(1);
                        fd.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFilesReceived(String[] fileUris) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.healthservice.IFileRequestCallback");
                    // writeStringArray also accepts null, writing a negative length that
                    // createStringArray on the receiving side turns back into null.
                    data.writeStringArray(fileUris);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                return this.remote;
            }
        }

        /**
         * A null binder yields null. A binder owned by a Stub in this process yields that Stub
         * itself, so calls skip marshalling. Any other binder is wrapped in a Proxy.
         */
        public static IFileRequestCallback asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.hihonor.healthservice.IFileRequestCallback");
            if (local != null && local instanceof IFileRequestCallback) {
                return (IFileRequestCallback) local;
            }
            return new Proxy(binder);
        }

        public Stub() {
            this.attachInterface(this, "com.hihonor.healthservice.IFileRequestCallback");
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is handled after the chain, and codes 2 to 5 inside it, matching the numbers
            // Proxy sends.
            if (code != 1) {
                if (code == 2) {
                    data.enforceInterface("com.hihonor.healthservice.IFileRequestCallback");
                    ParcelFileDescriptor result = this.openFile(data.readString());
                    reply.writeNoException();
                    // Mirrors the Proxy's presence marker. Flag 1 is
                    // Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which makes ParcelFileDescriptor
                    // close this side's copy once it has been written into the reply.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                if (code == 3) {
                    data.enforceInterface("com.hihonor.healthservice.IFileRequestCallback");
                    // Java evaluates arguments left to right, so the reads consume fileName,
                    // current and total in the order Proxy wrote them.
                    this.onFileProgress(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                }
                if (code == 4) {
                    data.enforceInterface("com.hihonor.healthservice.IFileRequestCallback");
                    // The marker int decides whether a ParcelFileDescriptor follows; a 0 passes
                    // null to onFileReceived.
                    this.onFileReceived(data.readString(), data.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                }
                if (code == 5) {
                    data.enforceInterface("com.hihonor.healthservice.IFileRequestCallback");
                    this.onFileEvent(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // IBinder.INTERFACE_TRANSACTION
                if (code == 1598968902) {
                    reply.writeString("com.hihonor.healthservice.IFileRequestCallback");
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.hihonor.healthservice.IFileRequestCallback");
            // Code 1 carries only the string array of received file URIs.
            this.onFilesReceived(data.createStringArray());
            reply.writeNoException();
            return true;
        }
    }
}
