/*
 * Requests the cached app instance id through the event handler, which replies via the stored
 * BundleWaiter; the cleanup override delivers null to that same waiter.
 */
package com.calvotro.daysmatter;

import android.os.RemoteException;

/**
 * Helper class for executing getCachedAppInstanceId on the event handler.
 */
public final class GetCachedAppInstanceIdTask extends AppMeasurement.TimedTask {
    public final AppMeasurement appMeasurement;
    public final BundleWaiter callback;

    public GetCachedAppInstanceIdTask(AppMeasurement appMeasurement, BundleWaiter callback) {
        appMeasurement.super(true);
        this.appMeasurement = appMeasurement;
        this.callback = callback;
    }

    @Override
    public final void runTask() throws RemoteException {
        appMeasurement.eventHandler.getCachedAppInstanceId(callback);
    }

    @Override
    public final void cleanup() {
        // Null is the only value this class ever hands the waiter itself.
        callback.deliver(null);
    }
}
