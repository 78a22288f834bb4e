/*
 * Task that applies a consent setting to the analytics manager and then dispatches with the
 * captured retry count, timestamp and force flag.
 */
package com.calvotro.daysmatter;

public final class DeferredEventRunnable implements Runnable {
    public final AnalyticsManager analytics;
    public final ConsentSettings consent;
    public final int retryCount;
    public final long timestamp;
    public final boolean force;

    public DeferredEventRunnable(AnalyticsManager analytics, ConsentSettings consent, int retryCount, long timestamp, boolean force) {
        this.analytics = analytics;
        this.consent = consent;
        this.retryCount = retryCount;
        this.timestamp = timestamp;
        this.force = force;
    }

    @Override
    public final void run() {
        this.analytics.handleConsent(this.consent);
        // handleConsent runs first so that dispatch sees the updated consent; this task always
        // passes false as the fifth argument.
        AnalyticsManager.dispatch(this.analytics, this.consent, this.retryCount, this.timestamp, false, this.force);
    }
}
