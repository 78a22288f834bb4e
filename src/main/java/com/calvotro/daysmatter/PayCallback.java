/*
 * Payment callback that stores the result string on the shared PayResult and then wakes a thread
 * waiting on the shared lock. The string is written before the lock is released, so a waiter woken
 * by notify reads the stored value.
 */
package com.calvotro.daysmatter;

import com.alipay.sdk.app.APayEntranceActivity;

public class PayCallback implements APayEntranceActivity.OooO00o {
    public final PayResult result;

    public final Object lock;

    @Override
    public void a(final String s) {
        this.result.resultString = s;
        synchronized (this.lock) {
            try {
                // notify wakes one waiting thread. Any failure here is logged with the result's
                // memo and not rethrown.
                this.lock.notify();
            } catch (Throwable tr) {
                PayLogger.logError(this.result.mMemo, "biz", "BSAResultEx", tr);
            }
        }
    }

    public PayCallback(final PayResult result, final Object lock) {
        this.result = result;
        this.lock = lock;
    }
}
