/*
 * Looks up a boolean config value for the current app instance and publishes it through the shared
 * AtomicReference to a thread waiting on that object. The record is loaded first so its app
 * instance id can be read.
 */
package com.calvotro.daysmatter;

import java.util.concurrent.atomic.AtomicReference;

public final class SyncStringFetchTask implements Runnable {

    public final AnalyticsManager manager;
    public final AtomicReference result;

    public SyncStringFetchTask(AnalyticsManager manager, AtomicReference result) {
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

                // The id goes to getBoolean even when it is null.
                atomicReference.set(configStore.getBoolean(str, ConfigFlags.testBooleanFlag));
            } finally {
                // Inside the synchronized block, this wakes one thread waiting on the reference,
                // including on the path where an exception is thrown.
                result.notify();
            }
        }
    }
}
