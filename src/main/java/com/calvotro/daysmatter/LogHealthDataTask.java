/*
 * Sends one tagged value to logHealthData, wrapping it in a BytesWrapper alongside two wrappers
 * around null.
 */
package com.calvotro.daysmatter;

import android.os.RemoteException;

/**
 * Helper class for executing logHealthData on the event handler.
 */
public final class LogHealthDataTask extends AppMeasurement.TimedTask {
    public final AppMeasurement appMeasurement;
    public final String tag;
    public final Object value;

    public LogHealthDataTask(AppMeasurement appMeasurement, String tag, Object value) {
        // Unlike the other task classes alongside it, this passes false; TimedTask decides what
        // the flag changes.
        appMeasurement.super(false);
        this.appMeasurement = appMeasurement;
        this.tag = tag;
        this.value = value;
    }

    @Override
    public final void runTask() throws RemoteException {
        // value may be any Object, null included.
        appMeasurement.eventHandler.logHealthData(5, tag, new BytesWrapper<>(value), new BytesWrapper<>(null),
                new BytesWrapper<>(null));
    }
}
