/*
 * Runs after an upload request finishes. If the service callback's stopServiceById returns true
 * for startId, it logs completion and hands the original intent back to the callback.
 */
package com.calvotro.daysmatter;

import android.content.Intent;

public final class UploadCompletionRunnable implements Runnable {
  public final MeasurementServiceHelper helper;
  public final int startId;
  public final AppLogger logger;
  public final Intent intent;

  public UploadCompletionRunnable(MeasurementServiceHelper paramHelper, int paramInt, AppLogger paramAppLogger, Intent paramIntent) {
    this.helper = paramHelper;
    this.startId = paramInt;
    this.logger = paramAppLogger;
    this.intent = paramIntent;
  }

  @Override
  public final void run() {
    // A false result from stopServiceById skips the logging and the intent hand-off entirely.
    if (((ServiceCallback) this.helper.callback).stopServiceById(this.startId)) {
      this.logger.verboseLogger.logValue("Local AppMeasurementService processed last upload request. StartId", Integer.valueOf(this.startId));
      this.helper.getLogger().verboseLogger.logMessage("Completed wakeful intent.");
      ((ServiceCallback) this.helper.callback).handleIntent(this.intent);
    }
  }
}
