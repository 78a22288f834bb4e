/*
 * Forwards onActivitySaveInstanceState with the wrapped Activity, a BundleWaiter for the handler's
 * reply, and elapsedRealtimeMillis. Unlike the getter tasks, it does not override cleanup, so
 * nothing in this class delivers null to the waiter.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.os.RemoteException;

/**
 * Helper class to forward onActivitySaveInstanceState to the event handler.
 */
public final class OnActivitySaveInstanceStateTask extends AppMeasurement.TimedTask {
    public final AppMeasurement.ActivityCallbacks callbacks;
    public final Activity activity;
    public final BundleWaiter callback;

    public OnActivitySaveInstanceStateTask(AppMeasurement.ActivityCallbacks callbacks, Activity activity, BundleWaiter callback) {
        callbacks.appMeasurement.super(true);
        this.callbacks = callbacks;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void runTask() throws RemoteException {
        // Argument order differs from the other activity tasks: the waiter sits between the
        // wrapper and the time.
        callbacks.appMeasurement.eventHandler
                .onActivitySaveInstanceState(new BytesWrapper<>(activity), callback, elapsedRealtimeMillis);
    }
}
