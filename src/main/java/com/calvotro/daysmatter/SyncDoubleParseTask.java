/*
 * Resolves a double config value for the current app instance and hands it to a waiting thread
 * through a shared AtomicReference. It loads the session record, reads its app instance id,
 * combines that id with the flag key through the config store's string operations, and parses the
 * result. The reference is locked for the whole lookup.
 */
package com.calvotro.daysmatter;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicReference;

public final class SyncDoubleParseTask implements Runnable {

    public final AnalyticsManager manager;
    public final AtomicReference result;

    public SyncDoubleParseTask(AnalyticsManager manager, AtomicReference result) {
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

                ConfigFlag flag = ConfigFlags.testDoubleFlag;
                double num;
                // Labeled block: a successful parse breaks out past the fallback. A null id, an
                // empty combined string or unparseable text all fall through to converting null.
                parsed: {
                    if (str != null) {
                        String combine = configStore.stringOps.combine(str, flag.key);
                        if (!TextUtils.isEmpty(combine)) {
                            try {
                                // For example, the text "2.5" parses to 2.5, which then goes
                                // through the flag's convert before being stored.
                                num = (Double) flag.convert(Double.parseDouble(combine));
                                break parsed;
                            } catch (NumberFormatException e) {
                                // not a number: fall back to the default below
                            }
                        }
                    }
                    num = (Double) flag.convert(null);
                }
                atomicReference.set(num);
            } finally {
                // Notifying inside finally, while holding the reference's monitor, wakes one
                // waiter even when a step throws; in that case the reference keeps its earlier
                // value.
                result.notify();
            }
        }

    }
}
