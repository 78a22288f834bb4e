/*
 * Queued task that, when run, passes its bundle and the wall-clock stamp taken at construction to
 * the event handler's setConditionalUserProperty. Because it passes true to TimedTask, a failure
 * queues a health-data report.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.RemoteException;

public final class SetConditionalPropertyTask extends AppMeasurement.TimedTask {
    public final AppMeasurement appMeasurement;
    public final Bundle conditionalProperty;

    public SetConditionalPropertyTask(AppMeasurement appMeasurement, Bundle conditionalProperty) {
        appMeasurement.super(true);
        this.appMeasurement = appMeasurement;
        this.conditionalProperty = conditionalProperty;
    }

    @Override
    public final void runTask() throws RemoteException {
        this.appMeasurement.eventHandler.setConditionalUserProperty(this.conditionalProperty, this.timestampMillis);
    }
}
