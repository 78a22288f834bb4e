/*
 * Declares two binder calls that each take two object wrappers, a module id string and a minimum
 * version, and return an object wrapper.
 */
package com.calvotro.daysmatter;

import android.os.IInterface;
import android.os.RemoteException;

public interface DynamiteLoaderV2 extends IInterface {
    IObjectWrapper createModuleContext(IObjectWrapper iObjectWrapper, String moduleId, int minVersion, IObjectWrapper cursorWrapper) throws RemoteException;

    IObjectWrapper createModuleVersionContext(IObjectWrapper iObjectWrapper, String moduleId, int minVersion, IObjectWrapper cursorWrapper) throws RemoteException;
}
