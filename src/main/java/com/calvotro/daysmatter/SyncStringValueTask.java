/*
 * Resolves a string config value for the current app instance and publishes it through the shared
 * AtomicReference to a waiting thread. The record is loaded for its app instance id, which is
 * combined with the flag key and then converted by the flag.
 */
package com.calvotro.daysmatter;

import java.util.concurrent.atomic.AtomicReference;

public final class SyncStringValueTask implements Runnable {

    public final AnalyticsManager manager;
    public final AtomicReference result;

    public SyncStringValueTask(AnalyticsManager manager, AtomicReference result) {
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


                ConfigFlag flag = ConfigFlags.testStringFlag;
                // The key stays null when the app instance id is null, so convert receives null
                // and decides the value for that case.
                String key = null;
                if (str != null) {
                    key = configStore.stringOps.combine(str, flag.key);
                }
                // If convert returns anything other than a String or null, the cast throws before
                // set. The reference is then left untouched, but finally still notifies.
                atomicReference.set((String) flag.convert(key));
            } finally {
                result.notify();
            }
        }
    }
}
