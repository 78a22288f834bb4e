/*
 * Declares the loader service calls that DynamiteLoaderProxy sends over Binder. Version queries
 * take a wrapper, a string and a flag, load calls take a wrapper, a string and an int, and each
 * can throw RemoteException.
 */
package com.calvotro.daysmatter;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDynamiteLoader extends IInterface {
    int getDynamiteVersion() throws RemoteException;

    int getLocalModuleVersion(IObjectWrapper iObjectWrapper, String str, boolean z) throws RemoteException;

    int getRemoteModuleVersion(IObjectWrapper iObjectWrapper, String str, boolean z) throws RemoteException;

    IObjectWrapper loadModuleLocal(IObjectWrapper iObjectWrapper, String str, int i) throws RemoteException;

    IObjectWrapper loadModuleRemote(IObjectWrapper iObjectWrapper, String str, int i) throws RemoteException;
}
