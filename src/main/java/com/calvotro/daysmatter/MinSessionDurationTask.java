/*
 * Stores a new minimum session duration in the session state's holder and then logs it, so the log
 * line appears only after the value is set.
 */
package com.calvotro.daysmatter;

public final class MinSessionDurationTask implements Runnable {

    public final AnalyticsManager manager;
    public final long duration;

    public MinSessionDurationTask(AnalyticsManager manager, long duration) {
        this.manager = manager;
        this.duration = duration;
    }

    @Override
    public final void run() {
        manager.getSessionState().minSessionDuration.set(duration);
        manager.getEventLogger().logger.log("Minimum session duration set", duration);
    }
}
