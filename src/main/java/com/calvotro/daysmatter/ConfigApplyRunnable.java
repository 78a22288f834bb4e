/*
 * Task that applies a stored config for a timestamped event and string value once the service
 * context's storage is ready.
 */
package com.calvotro.daysmatter;

public final class ConfigApplyRunnable implements Runnable {
    public final Host host;
    public final TimestampedEvent event;
    public final String value;

    @Override
    public final void run() {
        // Runs first so that applyStoredConfig finds storage prepared.
        this.host.serviceContext.ensureStorageReady();
        this.host.serviceContext.applyStoredConfig(this.event, this.value);
    }

    public ConfigApplyRunnable(Host host, TimestampedEvent event, String value) {
        this.host = host;
        this.event = event;
        this.value = value;
    }
}
