/*
 * Task that resets analytics data for one record after making sure the service context's storage
 * is ready.
 */
package com.calvotro.daysmatter;

public final class ConsentRunnable implements Runnable {
    public final Host host;
    public final EventRecord record;

    @Override
    public final void run() {
        this.host.serviceContext.ensureStorageReady();
        this.host.serviceContext.resetAnalyticsData(this.record);
    }

    public ConsentRunnable(Host host, EventRecord record) {
        this.host = host;
        this.record = record;
    }
}
