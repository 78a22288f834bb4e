/*
 * Queues a getConditionalUserProperties lookup: the constructor fixes event name, origin and
 * callback, runTask forwards all three to the event handler, and cleanup resolves the callback
 * with null.
 */
package com.calvotro.daysmatter;

import android.os.RemoteException;

/**
 * Helper class to execute getConditionalUserProperties
 */
public final class GetConditionalUserPropertiesTask extends AppMeasurement.TimedTask {
    public final AppMeasurement appMeasurement;
    public final String eventName;
    public final String origin;
    public final BundleWaiter callback;

    public GetConditionalUserPropertiesTask(AppMeasurement appMeasurement, String eventName, String origin,
                                            BundleWaiter callback) {
        appMeasurement.super(true);
        this.appMeasurement = appMeasurement;
        this.eventName = eventName;
        this.origin = origin;
        this.callback = callback;
    }

    @Override
    public final void runTask() throws RemoteException {
        // Any reply reaches callback through the event handler; runTask itself returns nothing.
        appMeasurement.eventHandler.getConditionalUserProperties(eventName, origin, callback);
    }

    @Override
    public final void cleanup() {
        // Same cleanup contract as the other getter tasks: the waiter receives null.
        callback.deliver(null);
    }
}
