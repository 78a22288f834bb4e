/*
 * Forwards an activity-destroyed callback to the event handler, reaching AppMeasurement through
 * the ActivityCallbacks object rather than a stored reference.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.os.RemoteException;

/**
 * Helper class to forward onActivityDestroyed to the event handler.
 */
public final class OnActivityDestroyedTask extends AppMeasurement.TimedTask {
    public final AppMeasurement.ActivityCallbacks callbacks;
    public final Activity activity;

    public OnActivityDestroyedTask(AppMeasurement.ActivityCallbacks callbacks, Activity activity) {
        // The enclosing AppMeasurement for the inner TimedTask comes from callbacks, so callbacks
        // must be non-null here.
        callbacks.appMeasurement.super(true);
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    public final void runTask() throws RemoteException {
        callbacks.appMeasurement.eventHandler.onActivityDestroyed(new BytesWrapper<>(activity), elapsedRealtimeMillis);
    }
}
