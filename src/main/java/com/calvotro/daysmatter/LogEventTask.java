/*
 * Logs one event through the event handler once the TimedTask runs, choosing between a
 * caller-supplied timestamp and the task's own.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Helper class for executing logEvent on the event handler.
 */
public final class LogEventTask extends AppMeasurement.TimedTask {
    public final AppMeasurement appMeasurement;
    /**
     * Boxed Long so that null can mean no timestamp was given.
     */
    public final Long timestamp;
    public final String name;
    public final String origin;
    public final Bundle params;
    public final boolean includeInternal;
    public final boolean deferred;

    public LogEventTask(AppMeasurement appMeasurement, Long timestamp, String name, String origin,
                        Bundle params, boolean includeInternal, boolean deferred) {
        appMeasurement.super(true);
        this.appMeasurement = appMeasurement;
        this.timestamp = timestamp;
        this.name = name;
        this.origin = origin;
        this.params = params;
        this.includeInternal = includeInternal;
        this.deferred = deferred;
    }

    @Override
    public final void runTask() throws RemoteException {
        // Without an explicit timestamp the task's creation time is used.
        long timestamp = this.timestamp != null ? this.timestamp : timestampMillis;
        // With timestamp null and timestampMillis 1000 the handler gets 1000; with timestamp 500
        // it gets 500. The Long is unboxed only when non-null, so a null timestamp cannot throw.
        appMeasurement.eventHandler.logEvent(name, origin, params, includeInternal, deferred, timestamp);
    }
}
