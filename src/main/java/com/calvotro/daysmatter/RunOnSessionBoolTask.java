/*
 * Runs on a worker thread to start the measurement component, wait until it is ready, and read app
 * metadata. It then queues a BoolSessionQueryTask with the shared result reference, the name,
 * value and enabled flag, and that metadata.
 */
package com.calvotro.daysmatter;

import java.util.concurrent.atomic.AtomicReference;

public final class RunOnSessionBoolTask implements Runnable {

    public final String name;

    public final String value;

    public final AnalyticsManager manager;

    /**
     * This is the same reference the creator supplied; it goes unchanged to the queued query, so
     * whatever the query stores there becomes visible to the creator.
     */
    public final AtomicReference result;

    public final boolean enabled;


    public RunOnSessionBoolTask(AnalyticsManager analyticsManager, AtomicReference atomicReference, String str, String str2, boolean z) {
        this.manager = analyticsManager;
        this.result = atomicReference;
        this.name = str;
        this.value = str2;
        this.enabled = z;
    }

    @Override
    public final void run() {
        AppMeasurementImpl measurement = this.manager.app.getAppMeasurement();
        AtomicReference atomicReference = this.result;
        String str = this.name;
        String str2 = this.value;
        boolean z = this.enabled;
        // initialize and awaitReady both run before getAppMetadata, so the metadata is read only
        // after the wait has returned.
        measurement.initialize();
        measurement.awaitReady();
        AppMetadata appMetadata = measurement.getAppMetadata(false);
        // The null fills the query's third argument; the query runs later on the measurement side,
        // not inside this run().
        measurement.runOnMeasurement(new BoolSessionQueryTask(measurement, atomicReference, null, str, str2, z, appMetadata));
    }
}
