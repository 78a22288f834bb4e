/*
 * Task that fetches a record from the service's measurement instance and hands it, together with
 * the callback, to an asynchronous follow-up task.
 */
package com.calvotro.daysmatter;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceTaskRunnable implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final MeasurementCallback callback;


    @Override
    public final void run()
    {
        AppMeasurementImpl measurement = this.service.OooO00o.getMeasurement();
        MeasurementCallback callback = this.callback;
        // Initialization and the state reset come before fetchRecord, so the record is read from a
        // prepared instance.
        measurement.ensureInitialized();
        measurement.resetState();
        EventRecord record = measurement.fetchRecord(false);
        ServiceCallbackRunnable task = new ServiceCallbackRunnable(measurement, record, callback);
        // This task only passes the callback on and never calls it itself.
        measurement.runAsync(task);
    }

    public ServiceTaskRunnable(AppMeasurementDynamiteService service, MeasurementCallback callback) {
        this.service = service;
        this.callback = callback;

    }


}
