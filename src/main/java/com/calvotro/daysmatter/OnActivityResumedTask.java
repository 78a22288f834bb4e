/*
 * Passes an activity-resumed event to the event handler, with the Activity wrapped in a
 * BytesWrapper and the time taken from TimedTask's elapsedRealtimeMillis.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.os.RemoteException;

/**
 * Helper class to forward onActivityResumed to the event handler.
 */
public final class OnActivityResumedTask extends AppMeasurement.TimedTask {
    public final AppMeasurement.ActivityCallbacks callbacks;
    public final Activity activity;

    public OnActivityResumedTask(AppMeasurement.ActivityCallbacks callbacks, Activity activity) {
        // Reads appMeasurement off the parameter because the superclass call must come before the
        // field is assigned.
        callbacks.appMeasurement.super(true);
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    public final void runTask() throws RemoteException {
        callbacks.appMeasurement.eventHandler.onActivityResumed(new BytesWrapper<>(activity), elapsedRealtimeMillis);
    }
}
