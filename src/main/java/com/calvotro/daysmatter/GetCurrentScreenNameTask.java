/*
 * Forwards a current-screen-name query to the event handler, passing the BundleWaiter that
 * receives the reply; on cleanup the same waiter is given null.
 */
package com.calvotro.daysmatter;

import android.os.RemoteException;

public final class GetCurrentScreenNameTask extends AppMeasurement.TimedTask {
    public final AppMeasurement appMeasurement;
    public final BundleWaiter callback;

    public GetCurrentScreenNameTask(AppMeasurement appMeasurement, BundleWaiter callback) {
        appMeasurement.super(true);
        this.appMeasurement = appMeasurement;
        this.callback = callback;
    }

    @Override
    public final void runTask() throws RemoteException {
        appMeasurement.eventHandler.getCurrentScreenName(callback);
    }

    @Override
    public final void cleanup() {
        // Callers reading a screen name must treat null as no answer.
        callback.deliver(null);
    }
}
