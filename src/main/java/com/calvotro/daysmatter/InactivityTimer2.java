/*
 * Holds the inactivity task armed on pause and removes it from the main handler on resume.
 */
package com.calvotro.daysmatter;

public final class InactivityTimer2 {
    public final AppMeasurementServiceImpl owner;

    public InactivityTimerTask timerTask;

    public final void stopTimer() {
        owner.ensureInitialized();
        InactivityTimerTask runnable = timerTask;
        if (runnable != null) {
            owner.mainHandler.removeCallbacks(runnable);
        }
        // With manual screen-view logging the upload flag is cleared here, undoing the set made
        // when the background transition ran.
        if(owner.serviceContext.settings.isEnabled(ConfigKeys.manualScreenViewLogging)==true) {
            owner.getSessionState().uploadFlag.set(false);
        }
    }

    public InactivityTimer2(AppMeasurementServiceImpl owner) {
        this.owner = owner;
    }
}
