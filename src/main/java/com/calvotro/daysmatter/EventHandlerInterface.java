/*
 * Declares binder calls to fetch an event count and to deliver a named event with bundle
 * parameters and a timestamp.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface EventHandlerInterface extends IInterface {
    int getEventCount() throws RemoteException;

    void onEvent(String appId, String event, Bundle bundle, long timestamp) throws RemoteException;
}
