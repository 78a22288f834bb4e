/*
 * Handles an activity resume: it stops the inactivity timer so a pending background transition is
 * dropped, resets session timing when needed, and starts a session once the service context is
 * ready. The two branches differ on manual screen-view logging. With it, timing is also reset when
 * the upload flag is set, and not only in a local process.
 */
package com.calvotro.daysmatter;

import java.util.Objects;

public final class ActivityResumedRunnable implements Runnable {
  public final AppMeasurementServiceImpl serviceImpl;
  public final long timestamp;

  public ActivityResumedRunnable(AppMeasurementServiceImpl paramAppMeasurementImpl, long paramLong) {
    this.serviceImpl = paramAppMeasurementImpl;
    this.timestamp = paramLong;
  }

  @Override
  public final void run() {
    this.serviceImpl.ensureInitialized();
    this.serviceImpl.ensureHandler();
    this.serviceImpl.getLogger().verboseLogger.logValue("Activity resumed, time", Long.valueOf(this.timestamp));
    // Both branches stop the timer. They differ in the order of steps and in the condition that
    // resets session timing.
    if (this.serviceImpl.serviceContext.settings.isEnabled(ConfigKeys.manualScreenViewLogging)) {
      if (this.serviceImpl.serviceContext.settings.isLocalProcess() || this.serviceImpl.getSessionState().uploadFlag.isEnabled()) {
        this.serviceImpl.conditionalPropertyTask.controller.ensureInitialized();
        this.serviceImpl.conditionalPropertyTask.sessionTask.cancel();
        long l = this.timestamp;
        // Setting startTime and lastTime to the resume time makes later engagement deltas count
        // from here. For example, a resume at 5000 followed by a background transition with pause
        // time 8000 gives _et 3000.
        this.serviceImpl.conditionalPropertyTask.startTime = l;
        this.serviceImpl.conditionalPropertyTask.lastTime = l;
      }
      this.serviceImpl.uploadTask.stopTimer();
    } else {
      this.serviceImpl.uploadTask.stopTimer();
      if (this.serviceImpl.serviceContext.settings.isLocalProcess()) {
        this.serviceImpl.conditionalPropertyTask.controller.ensureInitialized();
        this.serviceImpl.conditionalPropertyTask.sessionTask.cancel();
        long l = this.timestamp;
        this.serviceImpl.conditionalPropertyTask.startTime = l;
        this.serviceImpl.conditionalPropertyTask.lastTime = l;
      }
    }
    UploadController eventTask = this.serviceImpl.eventTask;
    eventTask.owner.ensureInitialized();
    // A session is started only when the context reports ready. The upload flag is cleared here,
    // mirroring the set made on pause when manual logging is off.
    if (eventTask.owner.serviceContext.isReady()) {
      if (!eventTask.owner.serviceContext.settings.isEnabled(ConfigKeys.manualScreenViewLogging)) {
        eventTask.owner.getSessionState().uploadFlag.set(false);
      }
      Objects.requireNonNull(eventTask.owner.serviceContext.clock);
      // The session start uses the current wall-clock time, not the resume timestamp.
      eventTask.startSession(System.currentTimeMillis(), false);
    }
  }
}
