/*
 * Sets the session duration with the flag true and then asks the session manager to reset the
 * session.
 */
package com.calvotro.daysmatter;

import java.util.concurrent.atomic.AtomicReference;

public final class ResetSessionTask implements Runnable {

    public final long duration;

    public final AnalyticsManager manager;

    public ResetSessionTask(AnalyticsManager analyticsManager, long j) {
        this.manager = analyticsManager;
        this.duration = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.manager.setSessionDuration(this.duration, true);
        AnalyticsManager analyticsManager = this.manager;
        // A new, empty AtomicReference is passed here and never read afterwards, so anything
        // resetSession writes into it is dropped.
        analyticsManager.getSessionManager().resetSession(new AtomicReference<>());
    }
}
