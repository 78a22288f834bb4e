/*
 * Starts the measurement component, waits until it is ready, and reads app metadata. It then
 * queues a SessionQueryTask with the caller's result reference, the name and value, and that
 * metadata.
 */
package com.calvotro.daysmatter;

import java.util.concurrent.atomic.AtomicReference;

public final class RunOnSessionTask implements Runnable {

    public final String name;

    public final String value;

    public final AnalyticsManager manager;

    /**
     * Passed unchanged to the query, so whatever the query stores lands in the object the creator
     * holds.
     */
    public final AtomicReference result;


    public RunOnSessionTask(AnalyticsManager analyticsManager, AtomicReference atomicReference, String str, String str2) {
        this.manager = analyticsManager;
        this.result = atomicReference;
        this.name = str;
        this.value = str2;
    }

    @Override
    public final void run() {
        AppMeasurementImpl measurement = this.manager.app.getAppMeasurement();
        AtomicReference atomicReference = this.result;
        String str = this.name;
        String str2 = this.value;
        // This follows the same order as RunOnSessionBoolTask: initialize, wait, and only then
        // read the metadata.
        measurement.initialize();
        measurement.awaitReady();
        AppMetadata appMetadata = measurement.getAppMetadata(false);
        measurement.runOnMeasurement(new SessionQueryTask(measurement, atomicReference, null, str, str2, appMetadata));
    }
}
