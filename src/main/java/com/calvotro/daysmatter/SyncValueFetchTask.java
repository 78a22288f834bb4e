/*
 * Looks up a long config value for the current app instance and publishes it through the shared
 * AtomicReference to a thread waiting on that object. The record is loaded before its app instance
 * id is read.
 */
package com.calvotro.daysmatter;

import java.util.concurrent.atomic.AtomicReference;

public final class SyncValueFetchTask implements Runnable {

    public final AnalyticsManager manager;
    public final AtomicReference result;

    public SyncValueFetchTask(AnalyticsManager manager, AtomicReference result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public final void run() {
        synchronized (result) {
            try {
                AtomicReference atomicReference = this.result;
                AnalyticsManager analyticsManager = this.manager;

                ConfigStore configStore = analyticsManager.app.configStore;

                SessionRecord record = analyticsManager.getSessionRecord();
                record.load();
                String str = record.appInstanceId;

                // The id is passed to getLong even when it is null.
                atomicReference.set(configStore.getLong(str, ConfigFlags.testLongFlag));

            } finally {
                // Notifying in finally, while holding the lock, still wakes the waiter if the load
                // or the lookup throws.
                result.notify();
            }
        }
    }
}
