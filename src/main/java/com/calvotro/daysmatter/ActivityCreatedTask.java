/*
 * Defers an activity-created callback as a timed task. The constructor stores the callbacks, the
 * saved state and the activity, and runTask passes them to the enclosing AppMeasurement's event
 * handler with the task's elapsedRealtimeMillis.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * Helper class to forward onActivityCreated to the event handler.
 */
public final class ActivityCreatedTask extends AppMeasurement.TimedTask {
    public final AppMeasurement.ActivityCallbacks callbacks;
    public final Bundle savedInstanceState;
    public final Activity activity;

    public ActivityCreatedTask(AppMeasurement.ActivityCallbacks callbacks, Bundle savedInstanceState, Activity activity) {
        // TimedTask is an inner class of AppMeasurement, so its constructor is called on the
        // callbacks' enclosing instance.
        callbacks.appMeasurement.super(true);
        this.callbacks = callbacks;
        this.savedInstanceState = savedInstanceState;
        this.activity = activity;
    }

    @Override
    public final void runTask() throws RemoteException {
        // The activity goes over wrapped in a BytesWrapper, and a RemoteException from the handler
        // propagates to the caller.
        callbacks.appMeasurement.eventHandler.onActivityCreated(new BytesWrapper<>(activity), savedInstanceState, elapsedRealtimeMillis);
    }
}
