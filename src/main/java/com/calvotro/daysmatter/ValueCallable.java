/*
 * Callable that reads the stored value for a record's package name from the database after
 * preparing storage.
 */
package com.calvotro.daysmatter;

import java.util.concurrent.Callable;

public final class ValueCallable implements Callable {
    public final Host host;
    public final EventRecord record;

    @Override
    public final Object call() throws Exception {
        this.host.serviceContext.ensureStorageReady();
        // Only the record's package name is used as the lookup key.
        return this.host.serviceContext.getDatabase().readValue(this.record.packageName);
    }

    public ValueCallable(Host host, EventRecord record) {
        this.host = host;
        this.record = record;
    }
}
