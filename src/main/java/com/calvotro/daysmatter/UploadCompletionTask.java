/*
 * Runnable that finishes a scheduled job once the last upload request is processed, logging
 * verbosely and telling the host's job callback that no reschedule is needed.
 */
package com.calvotro.daysmatter;

import android.app.job.JobParameters;

import java.util.Objects;

public final class UploadCompletionTask implements Runnable {
	public final MeasurementServiceHelper service;
	public final Logger logger;
	public final JobParameters jobParameters;

	@Override
	public final void run() {
		MeasurementServiceHelper serviceHelper = service;
		Logger logger = this.logger;
		JobParameters jobParameters = this.jobParameters;
		// Throws NullPointerException before logging if no service helper was given; the helper's
		// callback context must implement AppMeasurementJobCallback or the cast fails.
		Objects.requireNonNull(serviceHelper);
		logger.verboseLogger.log("AppMeasurementJobService processed last upload request.");
		((AppMeasurementJobCallback) serviceHelper.callbackContext).finishJob(jobParameters, false);
	}

	public UploadCompletionTask(MeasurementServiceHelper service, Logger logger, JobParameters jobParameters) {
		this.service = service;
		this.logger = logger;
		this.jobParameters = jobParameters;
	}
}
