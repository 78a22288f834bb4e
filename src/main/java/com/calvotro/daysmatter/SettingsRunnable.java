/*
 * Task that sets a user property from one record once the service context's storage is ready.
 */
package com.calvotro.daysmatter;

public final class SettingsRunnable implements Runnable {
    public final Host host;
    public final EventRecord record;

    public SettingsRunnable(Host host, EventRecord record) {
        this.host = host;
        this.record = record;
    }

    @Override
    public final void run() {
        this.host.serviceContext.ensureStorageReady();
        this.host.serviceContext.setUserProperty(this.record);
    }
}
