/*
 * Builds the measurement service by reflection through its no-argument constructor and stores it
 * as appMeasurement's eventHandler. It then initializes the service with the wrapped application
 * context, both origin strings, the initial bundle and the task's elapsedRealtimeMillis.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * First task of every AppMeasurement: loads the measurement service and initializes it. Without
 * the service, measurement is disabled and the queued tasks only clean up.
 */
public final class InitializeTask extends AppMeasurement.TimedTask {
    public static final String SERVICE_CLASS = "com.google.android.gms.measurement.internal.AppMeasurementDynamiteService";
    public final AppMeasurement appMeasurement;
    public final String origin;
    public final String originParam;
    public final Context context;
    public final Bundle initialParam;

    public InitializeTask(AppMeasurement appMeasurement, String origin, String originParam, Context context, Bundle initialParam) {
        appMeasurement.super(true);
        this.appMeasurement = appMeasurement;
        this.origin = origin;
        this.originParam = originParam;
        this.context = context;
        this.initialParam = initialParam;
    }

    @Override
    public final void runTask() throws RemoteException {
        EventHandler eventHandler;
        // A missing or unconstructible class, or one that is not an EventHandler, is logged and
        // reported, and runTask returns without setting eventHandler.
        try {
            eventHandler = (EventHandler) Class.forName(SERVICE_CLASS).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.w(appMeasurement.appId, "Failed to connect to measurement client.");
            appMeasurement.logError(e, true, false);
            return;
        }
        // Stored before initialize runs, so it stays set even if initialize throws
        // RemoteException.
        appMeasurement.eventHandler = eventHandler;
        eventHandler.initialize(new BytesWrapper<>(context.getApplicationContext()), origin, originParam, initialParam, elapsedRealtimeMillis);
    }
}
