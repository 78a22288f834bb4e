/*
 * Wraps a getUserProperties query: the constructor stores name, origin, the includeInternal flag
 * and a waiter, runTask sends all four to the event handler, and cleanup hands the waiter null.
 */
package com.calvotro.daysmatter;

import android.os.RemoteException;

/**
 * Helper class for executing getUserProperties on the event handler.
 */
public final class GetUserPropertiesTask extends AppMeasurement.TimedTask {
    public final AppMeasurement appMeasurement;
    public final String name;
    public final String origin;
    public final boolean includeInternal;
    public final BundleWaiter callback;

    public GetUserPropertiesTask(AppMeasurement appMeasurement, String name, String origin, boolean includeInternal,
                                 BundleWaiter userPropertiesWaiter) {
        appMeasurement.super(true);
        this.appMeasurement = appMeasurement;
        this.name = name;
        this.origin = origin;
        this.includeInternal = includeInternal;
        // The constructor parameter userPropertiesWaiter is stored under the field name callback,
        // which runTask and cleanup use.
        this.callback = userPropertiesWaiter;
    }

    @Override
    public final void runTask() throws RemoteException {
        appMeasurement.eventHandler.getUserProperties(name, origin, includeInternal, callback);
    }

    @Override
    public final void cleanup() {
        callback.deliver(null);
    }
}
