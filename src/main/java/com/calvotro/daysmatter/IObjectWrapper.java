/*
 * Declares a Binder interface with no methods of its own. ObjectWrapperStub.asInterface turns an
 * IBinder into one: a null binder gives null, a binder in this process whose queryLocalInterface
 * returns an IObjectWrapper is used as is, and any other binder is wrapped in an
 * ObjectWrapperProxy.
 */
package com.calvotro.daysmatter;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

    public static class ObjectWrapperStub extends RemoteStub implements IObjectWrapper {
        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static IObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface looks the object up by this descriptor, so the string must match
            // the one the stub passes to its base.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof IObjectWrapper) {
                return (IObjectWrapper) queryLocalInterface;
            }
            return new ObjectWrapperProxy(iBinder);
        }

        public static final class ObjectWrapperProxy extends RemoteProxyBase implements IObjectWrapper {
            public ObjectWrapperProxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
