/*
 * Binder proxy for the module loader interface, built on RemoteProxyBase. The base supplies the
 * token-headed request parcel and the blocking transact, whose reply this class must recycle.
 */
package com.calvotro.daysmatter;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamiteLoaderV2Proxy extends RemoteProxyBase implements DynamiteLoaderV2 {

    public DynamiteLoaderV2Proxy(IBinder remoteObject) {
        super(remoteObject, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }

    @Override
    public final IObjectWrapper createModuleContext(IObjectWrapper iObjectWrapper, String moduleId, int minVersion, IObjectWrapper cursorWrapper) throws RemoteException {
        // Arguments are written in declaration order; a null wrapper is sent as a null binder by
        // writeStrongInterface.
        Parcel parcel = createParcelWithToken();
        ParcelUtils.writeStrongInterface(parcel, iObjectWrapper);
        parcel.writeString(moduleId);
        parcel.writeInt(minVersion);
        ParcelUtils.writeStrongInterface(parcel, cursorWrapper);
        // Transaction code 3 selects this call; createModuleVersionContext sends the same payload
        // under code 2.
        Parcel result = transact(3, parcel);
        // The binder is read and wrapped before the reply is recycled, because a recycled parcel
        // must not be read.
        IObjectWrapper asInterface = IObjectWrapper.ObjectWrapperStub.asInterface(result.readStrongBinder());
        result.recycle();
        return asInterface;
    }

    @Override
    public final IObjectWrapper createModuleVersionContext(IObjectWrapper iObjectWrapper, String moduleId, int minVersion, IObjectWrapper cursorWrapper) throws RemoteException {
        Parcel parcel = createParcelWithToken();
        ParcelUtils.writeStrongInterface(parcel, iObjectWrapper);
        parcel.writeString(moduleId);
        parcel.writeInt(minVersion);
        ParcelUtils.writeStrongInterface(parcel, cursorWrapper);
        Parcel result = transact(2, parcel);
        IObjectWrapper asInterface = IObjectWrapper.ObjectWrapperStub.asInterface(result.readStrongBinder());
        result.recycle();
        return asInterface;
    }
}
