/*
 * Defers a beginAdUnitExposure call: the constructor stores the ad unit id, and runTask later
 * sends it to the measurement instance's event handler.
 */
package com.calvotro.daysmatter;

import android.os.RemoteException;

/**
 * Helper to run beginAdUnitExposure() with the TimedTask framework.
 */
public final class BeginAdUnitExposureTask extends AppMeasurement.TimedTask {
    public final AppMeasurement appMeasurement;
    public final String adUnitId;

    public BeginAdUnitExposureTask(AppMeasurement appMeasurement, String adUnitId) {
        appMeasurement.super(true);
        this.appMeasurement = appMeasurement;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void runTask() throws RemoteException {
        // elapsedRealtime is a TimedTask field, not read from appMeasurement; the id goes through
        // unchanged, null included.
        appMeasurement.eventHandler.beginAdUnitExposure(adUnitId, elapsedRealtime);
    }
}
