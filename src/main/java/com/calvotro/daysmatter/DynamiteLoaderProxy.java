/*
 * Client side of IDynamiteLoader that turns each call into a Binder transaction on the wrapped
 * IBinder. Every method starts from createParcelWithToken and writes its arguments in a fixed
 * order. It then sends them with transact under a per-method code: 2 loadModuleRemote, 3
 * getLocalModuleVersion, 4 loadModuleLocal, 5 getRemoteModuleVersion, 6 getDynamiteVersion.
 * Finally it reads one result from the reply and recycles the reply.
 */
package com.calvotro.daysmatter;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderProxy extends RemoteProxyBase implements IDynamiteLoader {
    /**
     * Arguments are written as wrapper, string, then flag, and the receiving side reads them in
     * that order. Reordering the writes would make it misread the call.
     */
    @Override
    public final int getRemoteModuleVersion(IObjectWrapper iObjectWrapper, String str, boolean z) throws RemoteException {
        Parcel createParcelWithToken = createParcelWithToken();
        ParcelUtils.writeStrongInterface(createParcelWithToken, iObjectWrapper);
        createParcelWithToken.writeString(str);
        // The flag travels as an int, 1 for true and 0 for false.
        createParcelWithToken.writeInt(z ? 1 : 0);
        Parcel transact = transact(5, createParcelWithToken);
        int readInt = transact.readInt();
        // The reply is recycled only after its int has been read, since a recycled parcel may be
        // reused.
        transact.recycle();
        return readInt;
    }

    @Override
    public final int getLocalModuleVersion(IObjectWrapper iObjectWrapper, String str, boolean z) throws RemoteException {
        Parcel createParcelWithToken = createParcelWithToken();
        ParcelUtils.writeStrongInterface(createParcelWithToken, iObjectWrapper);
        createParcelWithToken.writeString(str);
        createParcelWithToken.writeInt(z ? 1 : 0);
        Parcel transact = transact(3, createParcelWithToken);
        int readInt = transact.readInt();
        transact.recycle();
        return readInt;
    }

    public DynamiteLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    @Override
    public final IObjectWrapper loadModuleLocal(IObjectWrapper iObjectWrapper, String str, int i) throws RemoteException {
        Parcel createParcelWithToken = createParcelWithToken();
        ParcelUtils.writeStrongInterface(createParcelWithToken, iObjectWrapper);
        createParcelWithToken.writeString(str);
        createParcelWithToken.writeInt(i);
        Parcel transact = transact(4, createParcelWithToken);
        // A null reply binder yields null. A binder in this process is used directly, and any
        // other binder is wrapped in an ObjectWrapperProxy.
        IObjectWrapper asInterface = IObjectWrapper.ObjectWrapperStub.asInterface(transact.readStrongBinder());
        transact.recycle();
        return asInterface;
    }

    @Override
    public final IObjectWrapper loadModuleRemote(IObjectWrapper iObjectWrapper, String str, int i) throws RemoteException {
        Parcel createParcelWithToken = createParcelWithToken();
        ParcelUtils.writeStrongInterface(createParcelWithToken, iObjectWrapper);
        createParcelWithToken.writeString(str);
        createParcelWithToken.writeInt(i);
        Parcel transact = transact(2, createParcelWithToken);
        IObjectWrapper asInterface = IObjectWrapper.ObjectWrapperStub.asInterface(transact.readStrongBinder());
        transact.recycle();
        return asInterface;
    }

    @Override
    public final int getDynamiteVersion() throws RemoteException {
        // With no arguments, the parcel from createParcelWithToken is sent unchanged.
        Parcel transact = transact(6, createParcelWithToken());
        int readInt = transact.readInt();
        transact.recycle();
        return readInt;
    }
}
