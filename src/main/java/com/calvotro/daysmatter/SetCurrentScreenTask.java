/*
 * Defers a setCurrentScreen call: the Activity is wrapped in a BytesWrapper and sent with screen
 * name, screen class and the inherited creationTime to the event handler.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.os.RemoteException;

/**
 * Helper class for the AppMeasurement version of setCurrentScreen.
 */
public final class SetCurrentScreenTask extends AppMeasurement.TimedTask {
    public final AppMeasurement appMeasurement;
    public final Activity activity;
    public final String screenName;
    public final String screenClass;

    public SetCurrentScreenTask(AppMeasurement appMeasurement, Activity activity, String screenName, String screenClass) {
        appMeasurement.super(true);
        this.appMeasurement = appMeasurement;
        this.activity = activity;
        this.screenName = screenName;
        this.screenClass = screenClass;
    }

    @Override
    public final void runTask() throws RemoteException {
        // Takes creationTime, where the activity lifecycle tasks pass elapsedRealtimeMillis; the
        // screen name and class go through unchanged, null included.
        appMeasurement.eventHandler.setCurrentScreen(new BytesWrapper<>(activity), screenName, screenClass, creationTime);
    }
}
