/*
 * Cancels scheduled upload work in three places: an AlarmManager broadcast alarm, a DelayedTask on
 * the service host and, on API 24 and up, a JobScheduler job. onInitialize cancels the alarm and
 * the job at setup. unscheduleUpload checks initialization first and then also cancels the delayed
 * task.
 */
package com.calvotro.daysmatter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class DiagnosticsHandler extends BaseService {

    /**
     * Filled in lazily by getJobId and cached; null means it has not been computed yet.
     */
    public Integer jobId;
    /**
     * This initializer runs after super(serviceContext) returns, so serviceContext is already set
     * when it is read.
     */
    public final AlarmManager alarmManager = (AlarmManager) serviceContext.appContext.getSystemService(Context.ALARM_SERVICE);
    public final DelayedTask uploadHelper;

    public DiagnosticsHandler(ServiceContext serviceContext) {
        super(serviceContext);
        this.uploadHelper = new UploadDelayedTask(this, serviceContext.serviceHost, serviceContext);
    }

    @Override
    public final boolean onInitialize() {
        this.alarmManager.cancel(getUploadPendingIntent());
        if (Build.VERSION.SDK_INT >= 24) {
            ((JobScheduler) this.serviceContext.appContext.getSystemService("jobscheduler")).cancel(getJobId());
        }
        return false;
    }

    public final void unscheduleUpload() {
        checkInitialized();
        getLogger().verboseLogger.logMessage("Unscheduling upload");
        this.alarmManager.cancel(getUploadPendingIntent());
        this.uploadHelper.cancel();
        if (Build.VERSION.SDK_INT >= 24) {
            ((JobScheduler) this.serviceContext.appContext.getSystemService("jobscheduler")).cancel(getJobId());
        }
    }

    public final PendingIntent getUploadPendingIntent() {
        Context context = this.serviceContext.appContext;
        // Request code 0 and flags 0 rebuild an equal PendingIntent on each call, so cancel
        // matches the alarm set with the same intent.
        return PendingIntent.getBroadcast(context, 0, new Intent().setClassName(context, "com.google.android.gms.measurement.AppMeasurementReceiver").setAction("com.google.android.gms.measurement.UPLOAD"), 0);
    }

    public final int getJobId() {
        if (this.jobId == null) {
            String packageName = String.valueOf(this.serviceContext.appContext.getPackageName());
            // The id is the String hash of "measurement" followed by the package name, so it stays
            // the same for a given app. An empty package name hashes "measurement" alone.
            this.jobId = (packageName.length() != 0 ? "measurement".concat(packageName) : new String("measurement")).hashCode();
        }
        return this.jobId.intValue();
    }
}
