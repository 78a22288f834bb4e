/*
 * Handles an activity pause: it logs the pause time, then arms a 2000 ms delayed
 * InactivityTimerTask on the owner's main handler, which starts the background transition unless a
 * resume removes it first. The new task is stored on the timer so that the resume path's stopTimer
 * call can remove it.
 */
package com.calvotro.daysmatter;

import java.util.Objects;

public final class ActivityPausedRunnable implements Runnable {
  public final AppMeasurementServiceImpl serviceImpl;
  public final long timestamp;

  public ActivityPausedRunnable(AppMeasurementServiceImpl paramAppMeasurementImpl, long paramLong) {
    this.serviceImpl = paramAppMeasurementImpl;
    this.timestamp = paramLong;
  }

  @Override
  public final void run() {
    this.serviceImpl.ensureInitialized();
    this.serviceImpl.ensureHandler();
    this.serviceImpl.getLogger().verboseLogger.logValue("Activity paused, time", Long.valueOf(this.timestamp));
    InactivityTimer2 inactivityTimer = this.serviceImpl.uploadTask;
    long l1 = this.timestamp;
    Objects.requireNonNull(inactivityTimer.owner.serviceContext.clock);
    long l = System.currentTimeMillis();
    // The task gets the current wall-clock time as its start and the pause timestamp as its last
    // time. For example, a pause at 8000 arms a task that carries lastTime 8000.
    InactivityTimerTask timerTask = inactivityTimer.timerTask = new InactivityTimerTask(inactivityTimer, l, l1);
    inactivityTimer.owner.mainHandler.postDelayed(timerTask, 2000L);
    // In a local process the pending session task is cancelled at once.
    if (this.serviceImpl.serviceContext.settings.isLocalProcess()) {
      this.serviceImpl.conditionalPropertyTask.sessionTask.cancel();
    }
    UploadController async = this.serviceImpl.eventTask;
    // Without manual screen-view logging the upload flag is set here; with it,
    // BackgroundTransitionRunnable sets the flag instead.
    if (!async.owner.serviceContext.settings.isEnabled(ConfigKeys.manualScreenViewLogging)) {
      async.owner.getSessionState().uploadFlag.set(true);
    }
  }
}
