package com.calvotro.daysmatter;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AnalyticsController implements AppServices {

    public final AppContext appContext;

    public final EventListener eventListener = new ErrorEventListener(this);

    public final Map<String, ConsentSettings> consentStates;

    public boolean firstOpenLogged;

    public List<Long> pendingTimestamps;

    public List<Long> pendingRowIds;

    public long lastActivityTime;

    public int batchSize;

    public AppSettingsHolder blacklist;

    public final void scheduleUpload() {
        refreshAlarm();
        checkInitialized();
        if (lastActivityTime > 0L) {
            Objects.requireNonNull((DefaultClock) appContext.clock);
            // Uploads stay suspended for one hour after lastActivityTime on the elapsed-realtime
            // clock. Twenty minutes in, remaining is 3600000 - 1200000 = 2400000 ms.
            long remaining = 3600000L - Math.abs(SystemClock.elapsedRealtime() - lastActivityTime);
            if (remaining > 0L) {
                appContext.getLogger().verboseLogger.logArg("Upload has been suspended. Will update scheduling later in approximately ms", remaining);
                getNetworkReceiver().unregister();
                getCache().unscheduleUpload();
                return;
            } else {
                // The window has passed, so the mark is cleared and later calls skip this check.
                lastActivityTime = 0L;
            }
        }

        // Without measurement or pending events, both the connectivity receiver and the scheduled
        // upload are cleared.
        if (appContext.isMeasurementEnabled() && hasPendingEvents()) {
            Objects.requireNonNull((DefaultClock) appContext.clock);
            long now = System.currentTimeMillis();
            long initialUploadDelayTime = Math.max(0L, ConfigKeys.initialUploadDelayTime.getValue(null).longValue());
            long uploadInterval;
            // Either table can hold realtime data, and either one selects the shorter intervals.
            boolean hasRealtime = getDatabase().queryCount("select count(1) > 0 from raw_events where realtime = 1", null) != 0L
                    || getDatabase().queryCount("select count(1) > 0 from queue where has_realtime = 1", null) != 0L;
            if (hasRealtime) {
                String debugApp = appContext.utils.getSystemProperty("debug.firebase.analytics.app", "");
                // The value ".none." is treated the same as an unset debug app.
                if (!TextUtils.isEmpty(debugApp) && !".none.".equals(debugApp)) {
                    uploadInterval = ConfigKeys.debugUploadInterval.getValue(null).longValue();
                } else {
                    uploadInterval = ConfigKeys.realtimeUploadInterval.getValue(null).longValue();
                }
            } else {
                uploadInterval = ConfigKeys.uploadInterval.getValue(null).longValue();
            }

            // Negative configured intervals are clamped to zero.
            uploadInterval = Math.max(0L, uploadInterval);
            long lastUploadTime = appContext.getServices().lastUploadTime.getValue();
            long lastRealTime = appContext.getServices().lastRealtimeTime.getValue();
            // The newest time is taken from both tables. When both are empty, nextUploadTime stays
            // 0 and the upload is unscheduled.
            long maxTimestamp = getDatabase().queryLong("select max(bundle_end_timestamp) from queue", null, 0L);
            maxTimestamp = Math.max(maxTimestamp, getDatabase().queryLong("select max(timestamp) from raw_events", null, 0L));
            long nextUploadTime = 0L;
            if (maxTimestamp != 0L) {
                // Folding with abs puts a future timestamp into the past by the same distance. A
                // value 5000 ms ahead of now gives now - 5000, so clock skew cannot push the
                // schedule later.
                long baseTime = now - Math.abs(maxTimestamp - now);
                long safeUploadTime = now - Math.abs(lastUploadTime - now);
                long safeRealTime = now - Math.abs(lastRealTime - now);
                long lastSendTime = Math.max(safeUploadTime, safeRealTime);

                nextUploadTime = baseTime + initialUploadDelayTime;
                if (hasRealtime && lastSendTime > 0L) {
                    // Realtime data with a previous send counts from the earlier of the newest
                    // event and the last send.
                    nextUploadTime = Math.min(baseTime, lastSendTime) + uploadInterval;
                }

                // Whenever isWithinBackoff returns false for the last send, this replaces both
                // earlier choices.
                if (!getScheduler().isWithinBackoff(lastSendTime, uploadInterval)) {
                    nextUploadTime = lastSendTime + uploadInterval;
                }

                // Back off exponentially past the last realtime send; give up when all retries are used
                if (safeRealTime != 0L && safeRealTime >= baseTime) {
                    boolean success = false;
                    int cnt = 0;
                    // The retry count is clamped to 0..20, so 1L << cnt never exceeds 2^19. With
                    // retryTime 1000 and three retries, up to 1000, 2000 and 4000 ms are added,
                    // 7000 ms in total. A count of 0 skips the loop, so nextUploadTime becomes 0.
                    while (cnt < Math.min(20, Math.max(0, ConfigKeys.retryCount.getValue(null).intValue()))) {
                        long retryTime = Math.max(0L, ConfigKeys.retryTime.getValue(null).longValue());
                        nextUploadTime += retryTime * (1L << cnt);
                        if (nextUploadTime > safeRealTime) {
                            success = true;
                            break;
                        }

                        cnt++;
                    }

                    // When no retry step passes the last realtime send, zero means that no upload
                    // is scheduled.
                    if (!success) {
                        nextUploadTime = 0L;
                    }
                }
            }

            if (nextUploadTime != 0L) {
                if (getSessionStore().isNetworkAvailable()) {
                    long lastDeleteTime = appContext.getServices().lastDeleteTime.getValue();
                    long timeBetweenUpload = Math.max(0L, ConfigKeys.uploadBackoffPeriod.getValue(null).longValue());
                    if (!getScheduler().isWithinBackoff(lastDeleteTime, timeBetweenUpload)) {
                        // The upload is pushed out to at least one backoff period after the last
                        // delete.
                        nextUploadTime = Math.max(nextUploadTime, lastDeleteTime + timeBetweenUpload);
                    }

                    // The network is available, so the connectivity receiver is no longer needed.
                    getNetworkReceiver().unregister();

                    Objects.requireNonNull((DefaultClock) appContext.clock);
                    long interval = nextUploadTime - System.currentTimeMillis();
                    // For an overdue time, the minimum delay is used and now is stored as the last
                    // upload time. That stored time then feeds lastUploadTime on the next call.
                    if (interval <= 0L) {
                        interval = Math.max(0L, ConfigKeys.minimumUploadDelay.getValue(null).longValue());
                        PersistedLong lastUpload = appContext.getServices().lastUploadTime;
                        Objects.requireNonNull((DefaultClock) appContext.clock);
                        lastUpload.setValue(System.currentTimeMillis());
                    }

                    appContext.getLogger().verboseLogger.logArg("Upload scheduled in approximately ms", interval);
                    UploadAlarm alarm = getCache();
                    alarm.verifyInitialized();
                    Context context = alarm.appContext.context;
                    if (!ReceiverCheck.isReceiverEnabled(context)) {
                        alarm.getLogger().debugLogger.log("Receiver not registered/enabled");
                    }
                    if (!ServiceCheck.isServiceEnabled(context)) {
                        alarm.getLogger().debugLogger.log("Service not registered/enabled");
                    }
                    // Any pending upload is cancelled first, so at most one stays scheduled.
                    alarm.unscheduleUpload();
                    alarm.getLogger().verboseLogger.logArg("Scheduling upload, millis", interval);
                    Objects.requireNonNull((DefaultClock) alarm.appContext.clock);
                    long triggerAt = SystemClock.elapsedRealtime() + interval;
                    // Short delays also get an in-process fallback unless one is already pending
                    if (interval < Math.max(0L, ConfigKeys.uploadWindowInterval.getValue(null).longValue())
                            && alarm.fallbackTask.scheduledAt == 0L) {
                        alarm.fallbackTask.schedule(interval);
                    }
                    if (Build.VERSION.SDK_INT >= 24) {
                        Context jobContext = alarm.appContext.context;
                        ComponentName component = new ComponentName(jobContext,
                                "com.google.android.gms.measurement.AppMeasurementJobService");
                        int jobId = alarm.getJobId();
                        PersistableBundle extras = new PersistableBundle();
                        extras.putString("action", "com.google.android.gms.measurement.UPLOAD");
                        JobInfo jobInfo = new JobInfo.Builder(jobId, component).setMinimumLatency(interval)
                                .setOverrideDeadline(interval << 1).setExtras(extras).build();
                        JobScheduler jobScheduler = (JobScheduler) jobContext.getSystemService("jobscheduler");
                        // scheduleAsPackage is tried only when UPDATE_DEVICE_STATS is granted. If
                        // the reflective call fails, or the method is absent, a plain schedule
                        // call follows.
                        if (JobSchedulerHelper.scheduleAsPackageMethod != null
                                && jobContext.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS") == 0) {
                            Method myUserIdMethod = JobSchedulerHelper.myUserIdMethod;
                            int userId;
                            if (myUserIdMethod != null) {
                                try {
                                    userId = (Integer) myUserIdMethod.invoke(null);
                                } catch (IllegalAccessException | InvocationTargetException e) {
                                    if (Log.isLoggable("JobSchedulerCompat", 6)) {
                                        Log.e("JobSchedulerCompat", "myUserId invocation illegal", e);
                                    }
                                    // If myUserId cannot be invoked, user 0 is used.
                                    userId = 0;
                                }
                            } else {
                                userId = 0;
                            }
                            Method scheduleAsPackage = JobSchedulerHelper.scheduleAsPackageMethod;
                            if (scheduleAsPackage != null) {
                                try {
                                    ((Integer) scheduleAsPackage.invoke(jobScheduler, jobInfo, "com.google.android.gms", userId,
                                            "UploadAlarm")).intValue();
                                    // A successful scheduleAsPackage call must skip the plain
                                    // schedule call below.
                                    return;
                                } catch (IllegalAccessException | InvocationTargetException e) {
                                    Log.e("UploadAlarm", "error calling scheduleAsPackage", e);
                                }
                            }
                            jobScheduler.schedule(jobInfo);
                        } else {
                            jobScheduler.schedule(jobInfo);
                        }
                    } else {
                        // Type 2 is ELAPSED_REALTIME, which matches triggerAt. The repeat interval
                        // is never shorter than the delay itself.
                        alarm.alarmManager.setInexactRepeating(2, triggerAt,
                                Math.max(ConfigKeys.alarmRepeatInterval.getValue(null).longValue(), interval),
                                alarm.getPendingIntent());
                    }
                    return;
                } else {
                    appContext.getLogger().verboseLogger.log("No network");
                    ConnectivityReceiver receiver = getNetworkReceiver();
                    receiver.controller.checkInitialized();
                    receiver.controller.getWorker().checkOnWorkerThread();
                    // The registered flag keeps repeated no-network calls from registering the
                    // receiver twice.
                    if (!receiver.registered) {
                        receiver.controller.appContext.context.registerReceiver(receiver,
                                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                        // The current connectivity is recorded at registration.
                        receiver.connected = receiver.controller.getSessionStore().isNetworkAvailable();
                        receiver.controller.getLogger().verboseLogger
                                .logArg("Registering connectivity change receiver. Network connected", receiver.connected);
                        receiver.registered = true;
                    }
                    getCache().unscheduleUpload();
                }
            } else {
                appContext.getLogger().verboseLogger.log("Next upload time is 0");
                getNetworkReceiver().unregister();
                getCache().unscheduleUpload();
            }
        }  else {
            appContext.getLogger().verboseLogger.log("Nothing to upload or uploading impossible");
            getNetworkReceiver().unregister();
            getCache().unscheduleUpload();
        }

    }

    public final Boolean doesAppVersionMatch(PendingBatch data) {
        try {
            // Integer.MIN_VALUE as createdAt means the version name is compared with the label
            // instead of the version code.
            if (data.getCreatedAt() != -2147483648L) {
                int versionCode = DynamiteLoaderHolder.getLoader(appContext.context).getPackageInfo(data.getAppId(), 0).versionCode;
                if (data.getCreatedAt() == versionCode) {
                    return Boolean.TRUE;
                }
            } else {
                String versionName = DynamiteLoaderHolder.getLoader(appContext.context).getPackageInfo(data.getAppId(), 0).versionName;
                if (data.getLabel() != null && data.getLabel().equals(versionName)) {
                    return Boolean.TRUE;
                }
            }
        } catch (PackageManager.NameNotFoundException exception) {
            // null means unknown, and the caller does not drop on it.
            return null;
        }
        return Boolean.FALSE;
    }

    public final AppMetadata buildAppMetadata(String appId) {
        PendingBatch record = getDatabase().getAppRecord(appId);
        // A missing record or an empty label always drops the data.
        if (record == null || TextUtils.isEmpty(record.getLabel())) {
            appContext.getLogger().debugLogger.logArg("No app data available; dropping", appId);
            return null;
        }

        Boolean matches = doesAppVersionMatch(record);
        // Only an explicit mismatch drops the data. An unknown result still builds metadata.
        if (matches != null && !matches) {
            appContext.getLogger().warnLogger.logArg("App version does not match; dropping. appId", Logger.wrapString(appId));
            return null;
        }

        return new AppMetadata(appId, record.getAlias(), record.getLabel(), record.getCreatedAt(), record.getNote(),
                record.getLastModified(), record.getTargetDate(), null, record.isPinned(), false,
                record.getIconUrl(), record.getReminderTime(), 0L, 0, record.isHidden(), record.isArchived(), false,
                record.getCategory(), record.getStarred(), record.getPosition(), record.getTags(),
                ExperimentFlags.isEnabled() && appContext.utils.isSampled(appId, ConfigKeys.gaAppId) ? record.getCoverImage() : null,
                FeatureFlags.isEnabled() && appContext.utils.isEnabled(ConfigKeys.serviceConsentStateV1W36) ? getConsentState(appId).toPolicyString() : "");
    }

    public final void handleEvent(TimestampedEvent originEvent, AppMetadata appMetadata) {
        TimestampedEvent event;

        if (GaFlagHolder.isEnabled() && appContext.utils.isEnabled(ConfigKeys.serviceGlobalParams)) {
            EventRecord record = EventRecord.from(originEvent);
            appContext.getMetrics().setParam(record.origin, getDatabase().getUserPropertyCount(appMetadata.appId));

            appContext.getMetrics().addRecord(record, appContext.utils.isSampledIn(appMetadata.appId));
            event = record.toEvent();
        } else {
            event = originEvent;
        }

        final boolean isEnabled = appContext.utils.isEnabled(ConfigKeys.lastDeepLinkReferrer);

        // Only campaign events from referrer API v2 with a non-empty gclid store _lgclid.
        if (isEnabled && "_cmp".equals(event.name)
                && "referrer API v2".equals(event.params.bundle.getString("_cis"))) {
            String gaid = event.params.bundle.getString("gclid");
            if (!TextUtils.isEmpty(gaid)) {
                setUserAttribute(new ConditionalUserProperty("_lgclid", event.timestamp, gaid, "auto"), appMetadata);
            }
        }

        processConditionalUserProperties(event, appMetadata);
    }

    public final void clearUserProperty(ConditionalUserProperty property, AppMetadata appMetadata) {
        refreshAlarm();
        checkInitialized();
        if (!hasEventData(appMetadata)) {
            return;
        }

        // Before the first open is logged, only the app record is updated and nothing is deleted.
        if (!appMetadata.firstOpenLogged) {
            updateAppRecord(appMetadata);
            return;
        }

        // _npa with a manifest consent value is reset to 1 or 0 from that value instead of being
        // deleted.
        if ("_npa".equals(property.name) && appMetadata.consentValue != null) {
            appContext.getLogger().debugLogger.log("Falling back to manifest metadata value for ad personalization");
            Objects.requireNonNull((DefaultClock) appContext.clock);
            long currentTimeMillis = System.currentTimeMillis();
            Long value = appMetadata.consentValue.booleanValue() ? 1L : 0L;
            setUserAttribute(new ConditionalUserProperty("_npa", currentTimeMillis, value, "auto"), appMetadata);
            return;
        }

        appContext.getLogger().debugLogger.logArg("Removing user property", appContext.getNameHelper().sanitize(property.name));
        // The record update and the delete are committed together. If either throws, the finally
        // block ends the transaction without marking it successful.
        getDatabase().beginTransaction();
        try {
            updateAppRecord(appMetadata);
            getDatabase().deleteUserProperty(appMetadata.appId, property.name);
            getDatabase().setTransactionSuccessful();
            appContext.getLogger().debugLogger.logArg("User property removed", appContext.getNameHelper().sanitize(property.name));
        } finally {
            getDatabase().endTransaction();
        }

    }
}
