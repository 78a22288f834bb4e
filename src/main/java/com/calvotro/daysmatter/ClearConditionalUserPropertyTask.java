/*
 * Holds the arguments of one clearConditionalUserProperty request until the TimedTask runs, then
 * passes them to the event handler in the order name, origin, params.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Helper class to run the AppMeasurement clearConditionalUserProperty task.
 */
public final class ClearConditionalUserPropertyTask extends AppMeasurement.TimedTask {
    public final AppMeasurement appMeasurement;
    public final String eventName;
    public final String origin;
    public final Bundle params;

    public ClearConditionalUserPropertyTask(AppMeasurement appMeasurement, String eventName, String origin, Bundle params) {
        // TimedTask is an inner class of AppMeasurement, so this qualified call makes the given
        // instance its enclosing instance.
        appMeasurement.super(true);
        this.appMeasurement = appMeasurement;
        this.eventName = eventName;
        this.origin = origin;
        this.params = params;
    }

    @Override
    public final void runTask() throws RemoteException {
        appMeasurement.eventHandler.clearConditionalUserProperty(eventName, origin, params);
    }
}
