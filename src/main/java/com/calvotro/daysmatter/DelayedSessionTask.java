/*
 * Runs a deferred consent change. It applies the captured consent, updates the session duration
 * from the captured start time, and then passes the priority, end time and force flag to the
 * manager's static delayed-session handler.
 */
package com.calvotro.daysmatter;

public final class DelayedSessionTask implements Runnable {

    public final ConsentSettings consent;

    public final AnalyticsManager manager;

    public final long startTime;

    public final int priority;

    public final long endTime;

    public final boolean force;

    public DelayedSessionTask(AnalyticsManager analyticsManager, ConsentSettings consentSettings, long j, int i, long j2, boolean z) {
        this.manager = analyticsManager;
        this.consent = consentSettings;
        this.startTime = j;
        this.priority = i;
        this.endTime = j2;
        this.force = z;
    }

    @Override
    public final void run() {
        // The consent is set before the duration and the handler call, so both of those later
        // steps run with it already in place.
        this.manager.setConsent(this.consent);
        // ResetSessionTask passes true here for its duration, while this task passes false.
        this.manager.setSessionDuration(this.startTime, false);
        AnalyticsManager.handleDelayedSession(this.manager, this.consent, this.priority, this.endTime, true, this.force);
    }
}
