/*
 * Runs when the inactivity delay expires after a pause, marks the app as backgrounded and logs an
 * "_ab" event with origin "auto", stamped with the task's start time. Outside a local process it
 * cancels the session task and ends the active session. If background engagement is also enabled,
 * it adds the engaged time since the tracker's last mark under "_et".
 */
package com.calvotro.daysmatter;

import android.os.Bundle;

public final class BackgroundTransitionRunnable implements Runnable {
    public final InactivityTimerTask task;

    public BackgroundTransitionRunnable(InactivityTimerTask paramInactivityTimerTask) {
        this.task = paramInactivityTimerTask;
    }

    @Override
    public final void run() {
        InactivityTimerTask task = this.task;
        InactivityTimer2 timer = task.timer;
        long startTime = task.startTime;
        long lastTime = task.lastTime;
        timer.owner.ensureInitialized();
        timer.owner.getLogger().debugLogger.logMessage("Application going to the background");
        boolean manualLogging = timer.owner.serviceContext.settings.isEnabled(ConfigKeys.manualScreenViewLogging);
        // Stays true unless background engagement is disabled, and is passed to setSessionActive.
        boolean logscreenviewinterval = true;
        if (manualLogging) {
            timer.owner.getSessionState().uploadFlag.set(true);
        }
        Bundle paramBundle = new Bundle();

        if (!timer.owner.serviceContext.settings.isLocalProcess()) {
            timer.owner.conditionalPropertyTask.sessionTask.cancel();
            if (timer.owner.serviceContext.settings.isEnabled(ConfigKeys.appBackgroundedEngagement)) {
                SessionTracker sessiontracker = timer.owner.conditionalPropertyTask;
                // Engaged time is the pause time minus the tracker's last mark, for example 8000 -
                // 5000 = 3000. The mark then moves to the pause time so the same span is not
                // counted again.
                long l = (lastTime - sessiontracker.lastTime);
                sessiontracker.lastTime = lastTime;
                paramBundle.putLong("_et", l);
                MeasurementHelper.putEventBundle(timer.owner.getSessionMetrics().getState(true), paramBundle, true);
            } else {
                logscreenviewinterval = false;
            }
            timer.owner.setSessionActive(false, logscreenviewinterval, lastTime);
        }
        // The event is logged in every case, with an empty bundle when no engagement was added.
        timer.owner.getEventSink().logEvent("auto", "_ab", startTime, paramBundle);
    }
}
