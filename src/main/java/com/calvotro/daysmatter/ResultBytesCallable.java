/*
 * Callable that prepares storage and the metadata store for a timestamped event and a package
 * name.
 */
package com.calvotro.daysmatter;

import java.util.concurrent.Callable;

public final class ResultBytesCallable implements Callable<byte[]> {
    public final Host host;
    public final TimestampedEvent event;
    public final String packageName;

    @Override
    public final byte[] call() throws Exception {
        Host host = this.host;
        host.serviceContext.ensureStorageReady();
        ServiceContext storage = host.serviceContext;
        // The metadata store must be ready before its tracking is stopped and its context is
        // checked, so these three calls keep this order.
        ServiceContext.ensureComponentReady(storage.metadataStore);
        storage.metadataStore.stopTracking();
        storage.metadataStore.context.checkReady();
        throw null;
    }

    public ResultBytesCallable(Host host, TimestampedEvent event, String packageName) {
        this.host = host;
        this.event = event;
        this.packageName = packageName;
    }
}
