/*
 * Carries a name and a BundleWaiter into a deferred getMaxUserProperties call; runTask passes both
 * to the event handler and cleanup gives the waiter null.
 */
package com.calvotro.daysmatter;

import android.os.RemoteException;

/**
 * Helper class for executing getMaxUserProperties on the event handler.
 */
public final class GetMaxUserPropertiesTask extends AppMeasurement.TimedTask {
    public final AppMeasurement appMeasurement;
    public final String name;
    public final BundleWaiter callback;

    public GetMaxUserPropertiesTask(AppMeasurement appMeasurement, String name, BundleWaiter callback) {
        appMeasurement.super(true);
        this.appMeasurement = appMeasurement;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public final void runTask() throws RemoteException {
        // name is passed as given; no check for null or empty happens before the call.
        appMeasurement.eventHandler.getMaxUserProperties(name, callback);
    }

    @Override
    public final void cleanup() {
        callback.deliver(null);
    }
}
