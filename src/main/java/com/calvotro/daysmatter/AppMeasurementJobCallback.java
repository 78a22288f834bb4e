/*
 * Callbacks a service host implements to handle intents, finish jobs and stop by id.
 */
package com.calvotro.daysmatter;

import android.app.job.JobParameters;
import android.content.Intent;

public interface AppMeasurementJobCallback {
	void handleIntent(Intent intent);

	void finishJob(JobParameters params, boolean needsReschedule);

	boolean stopServiceById(int id);
}
