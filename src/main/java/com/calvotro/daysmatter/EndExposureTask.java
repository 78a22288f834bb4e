/*
 * Queued task that, when run, passes its app id and the elapsed-realtime stamp taken at
 * construction to the event handler's endAdUnitExposure. Because it passes true to TimedTask, a
 * failure queues a health-data report.
 */
package com.calvotro.daysmatter;

import android.os.RemoteException;

public final class EndExposureTask extends AppMeasurement.TimedTask {
    public final AppMeasurement appMeasurement;
    public final String appId;

    public EndExposureTask(AppMeasurement appMeasurement, String appId) {
        appMeasurement.super(true);
        this.appMeasurement = appMeasurement;
        this.appId = appId;
    }

    @Override
    public final void runTask() throws RemoteException {
        this.appMeasurement.eventHandler.endAdUnitExposure(this.appId, this.elapsedRealtimeMillis);
    }
}
