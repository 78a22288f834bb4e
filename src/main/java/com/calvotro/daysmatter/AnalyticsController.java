/*
 * Records analytics events per app into a local database and decides when the stored data should
 * be uploaded. logEvent validates an event, drops it for blacklists or daily caps, accumulates
 * purchase values, builds device and app metadata, inserts the raw event inside one database
 * transaction, and then calls scheduleUpload. scheduleUpload reads stored timestamps and config
 * values to compute the next upload time, then arms a JobScheduler job or an inexact alarm, or
 * registers a connectivity receiver when offline. The two methods share lastActivityTime: a
 * non-zero value suspends scheduling for an hour, and a successful raw event insert resets it to
 * zero. Component getters check initialization before handing out the database, blacklist and
 * network helpers.
 */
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
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

/**
 * Acts as the hub that other helpers call back into, such as the connectivity receiver, which
 * reaches its initialization check, worker thread and network state through this instance.
 */
public class AnalyticsController implements AppServices {

    /**
     * Supplies the context, clock, logger, system utilities and persisted upload, realtime and
     * delete timestamps that scheduleUpload and the metadata helpers read.
     */
    public final AppContext appContext;

    /**
     * Passed to every logErrorEvent call in logEvent as the sink for the error events it reports
     * (codes 8, 9, 11 and 16).
     */
    public final EventListener eventListener = new ErrorEventListener(this);

    public final Map<String, ConsentSettings> consentStates;

    public boolean firstOpenLogged;

    public List<Long> pendingTimestamps;

    public List<Long> pendingRowIds;

    /**
     * An elapsedRealtime value in milliseconds marking when uploads were suspended; zero means no
     * suspension. scheduleUpload compares it against a one-hour window, and logEvent resets it to
     * zero after a raw event is stored.
     */
    public long lastActivityTime;

    public int batchSize;

    /**
     * Computes the next upload time from stored event timestamps, past send times and config
     * intervals, then either arms a job or alarm, registers for connectivity changes when offline,
     * or cancels everything when nothing can be sent. Each exit path leaves at most one kind of
     * trigger active.
     */
    public final void scheduleUpload() {
        refreshAlarm();
        checkInitialized();
        // The suspension lasts 3,600,000 ms (one hour) from lastActivityTime. For example, with
        // lastActivityTime 1,000,000 and elapsedRealtime 2,800,000, the remaining time is
        // 3,600,000 - 1,800,000 = 1,800,000 ms, so the receiver and alarm are cancelled and the
        // method returns.
        if (lastActivityTime > 0L) {
            Objects.requireNonNull((DefaultClock) appContext.clock);
            long remaining = 3600000L - Math.abs(SystemClock.elapsedRealtime() - lastActivityTime);
            if (remaining > 0L) {
                appContext.getLogger().verboseLogger.logArg("Upload has been suspended. Will update scheduling later in approximately ms", remaining);
                getNetworkReceiver().unregister();
                getCache().unscheduleUpload();
                return;
            } else {
                // Once the hour has passed, clearing the field lets later calls skip this check
                // entirely.
                lastActivityTime = 0L;
            }
        }

        // Scheduling only happens when measurement is enabled and there is pending data; otherwise
        // the final else branch tears down both the receiver and the alarm.
        if (appContext.isMeasurementEnabled() && hasPendingEvents()) {
            Objects.requireNonNull((DefaultClock) appContext.clock);
            long now = System.currentTimeMillis();
            // Negative config values are clamped to zero so a bad setting cannot move the first
            // upload earlier than the newest data.
            long initialUploadDelayTime = Math.max(0L, ConfigKeys.initialUploadDelayTime.getValue(null).longValue());
            long uploadInterval;
            // Data counts as realtime if any raw event has the realtime flag or any queued bundle
            // has has_realtime set; either one selects a realtime interval below.
            boolean hasRealtime = getDatabase().queryCount("select count(1) > 0 from raw_events where realtime = 1", null) != 0L
                    || getDatabase().queryCount("select count(1) > 0 from queue where has_realtime = 1", null) != 0L;
            if (hasRealtime) {
                // A non-empty debug system property other than ".none." selects the debug interval
                // instead of the realtime one.
                String debugApp = appContext.utils.getSystemProperty("debug.firebase.analytics.app", "");
                if (!TextUtils.isEmpty(debugApp) && !".none.".equals(debugApp)) {
                    uploadInterval = ConfigKeys.debugUploadInterval.getValue(null).longValue();
                } else {
                    uploadInterval = ConfigKeys.realtimeUploadInterval.getValue(null).longValue();
                }
            } else {
                uploadInterval = ConfigKeys.uploadInterval.getValue(null).longValue();
            }

            uploadInterval = Math.max(0L, uploadInterval);
            long lastUploadTime = appContext.getServices().lastUploadTime.getValue();
            long lastRealTime = appContext.getServices().lastRealtimeTime.getValue();
            // Takes the newest timestamp across queued bundles and raw events; if both queries
            // return the 0 default, nextUploadTime stays 0 and the "Next upload time is 0" branch
            // cancels scheduling.
            long maxTimestamp = getDatabase().queryLong("select max(bundle_end_timestamp) from queue", null, 0L);
            maxTimestamp = Math.max(maxTimestamp, getDatabase().queryLong("select max(timestamp) from raw_events", null, 0L));
            long nextUploadTime = 0L;
            if (maxTimestamp != 0L) {
                // now - |t - now| folds a future timestamp back into the past, so clock skew
                // cannot push the schedule forward. For example, with now 100,000 and maxTimestamp
                // 105,000, baseTime becomes 95,000, the same as a timestamp 5,000 ms in the past.
                long baseTime = now - Math.abs(maxTimestamp - now);
                long safeUploadTime = now - Math.abs(lastUploadTime - now);
                long safeRealTime = now - Math.abs(lastRealTime - now);
                // The later of the last normal send and the last realtime send anchors the
                // interval-based rules below.
                long lastSendTime = Math.max(safeUploadTime, safeRealTime);

                // By default the upload is due initialUploadDelayTime after the newest stored
                // data.
                nextUploadTime = baseTime + initialUploadDelayTime;
                // For realtime data with a previous send, the earlier of data time and last send,
                // plus the chosen interval, replaces the default.
                if (hasRealtime && lastSendTime > 0L) {
                    nextUploadTime = Math.min(baseTime, lastSendTime) + uploadInterval;
                }

                // When isWithinBackoff returns false for the last send and the interval, the
                // schedule is anchored to lastSendTime + uploadInterval, overriding both earlier
                // choices.
                if (!getScheduler().isWithinBackoff(lastSendTime, uploadInterval)) {
                    nextUploadTime = lastSendTime + uploadInterval;
                }

                // Back off exponentially past the last realtime send; give up when all retries are used
                if (safeRealTime != 0L && safeRealTime >= baseTime) {
                    boolean success = false;
                    int cnt = 0;
                    // The retry count is clamped to the range 0 to 20, which keeps the shift 1L <<
                    // cnt at 2^19 or below. Each pass adds retryTime * 2^cnt. With retryTime 1,000
                    // and a start 5,000 ms before safeRealTime, the passes add 1,000, 2,000 and
                    // 4,000, and the third pass crosses safeRealTime.
                    while (cnt < Math.min(20, Math.max(0, ConfigKeys.retryCount.getValue(null).intValue()))) {
                        long retryTime = Math.max(0L, ConfigKeys.retryTime.getValue(null).longValue());
                        nextUploadTime += retryTime * (1L << cnt);
                        if (nextUploadTime > safeRealTime) {
                            success = true;
                            break;
                        }

                        cnt++;
                    }

                    // If every allowed retry still lands at or before the last realtime send, the
                    // time is zeroed, and no upload is scheduled.
                    if (!success) {
                        nextUploadTime = 0L;
                    }
                }
            }

            if (nextUploadTime != 0L) {
                // With network available, a job or alarm is armed; without it, a connectivity
                // receiver waits for the network instead.
                if (getSessionStore().isNetworkAvailable()) {
                    long lastDeleteTime = appContext.getServices().lastDeleteTime.getValue();
                    long timeBetweenUpload = Math.max(0L, ConfigKeys.uploadBackoffPeriod.getValue(null).longValue());
                    if (!getScheduler().isWithinBackoff(lastDeleteTime, timeBetweenUpload)) {
                        // When isWithinBackoff returns false for the last delete time, the upload
                        // is pushed to no earlier than lastDeleteTime + uploadBackoffPeriod.
                        nextUploadTime = Math.max(nextUploadTime, lastDeleteTime + timeBetweenUpload);
                    }

                    // A connectivity receiver is no longer needed once a timed trigger is about to
                    // be armed.
                    getNetworkReceiver().unregister();

                    Objects.requireNonNull((DefaultClock) appContext.clock);
                    // The delay is measured against wall-clock time because nextUploadTime was
                    // built from wall-clock timestamps.
                    long interval = nextUploadTime - System.currentTimeMillis();
                    // An upload that is already due uses the minimum delay instead, and records
                    // now as the last upload time so the next computation treats this as a send.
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
                    // These checks only log; scheduling continues even when the receiver or
                    // service is disabled.
                    if (!ReceiverCheck.isReceiverEnabled(context)) {
                        alarm.getLogger().debugLogger.log("Receiver not registered/enabled");
                    }
                    if (!ServiceCheck.isServiceEnabled(context)) {
                        alarm.getLogger().debugLogger.log("Service not registered/enabled");
                    }
                    // Existing triggers are cancelled first, so rescheduling replaces the earlier
                    // job, alarm or fallback rather than stacking a new one on top.
                    alarm.unscheduleUpload();
                    alarm.getLogger().verboseLogger.logArg("Scheduling upload, millis", interval);
                    Objects.requireNonNull((DefaultClock) alarm.appContext.clock);
                    // Uses elapsedRealtime because the pre-24 alarm below is set with an
                    // elapsed-realtime alarm type.
                    long triggerAt = SystemClock.elapsedRealtime() + interval;
                    // Short delays also get an in-process fallback unless one is already pending
                    if (interval < Math.max(0L, ConfigKeys.uploadWindowInterval.getValue(null).longValue())
                            && alarm.fallbackTask.scheduledAt == 0L) {
                        alarm.fallbackTask.schedule(interval);
                    }
                    // On API 24 and above a JobScheduler job runs no sooner than interval and no
                    // later than twice the interval; for example, an interval of 60,000 ms gives a
                    // deadline of 120,000 ms.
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
                        // The reflective scheduleAsPackage path is tried only when that method was
                        // resolved and UPDATE_DEVICE_STATS is granted (checkSelfPermission returns
                        // 0 for granted).
                        if (JobSchedulerHelper.scheduleAsPackageMethod != null
                                && jobContext.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS") == 0) {
                            Method myUserIdMethod = JobSchedulerHelper.myUserIdMethod;
                            int userId;
                            if (myUserIdMethod != null) {
                                try {
                                    // The user id comes from a reflected static method; if that
                                    // method is absent or the call fails, user 0 is used.
                                    userId = (Integer) myUserIdMethod.invoke(null);
                                } catch (IllegalAccessException | InvocationTargetException e) {
                                    if (Log.isLoggable("JobSchedulerCompat", 6)) {
                                        Log.e("JobSchedulerCompat", "myUserId invocation illegal", e);
                                    }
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
                                    // A successful reflective call returns here; if the invocation
                                    // throws, the plain schedule call below runs instead.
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
                        // Alarm type 2 is AlarmManager.ELAPSED_REALTIME, matching triggerAt. The
                        // repeat interval is the larger of the configured repeat and the computed
                        // delay.
                        alarm.alarmManager.setInexactRepeating(2, triggerAt,
                                Math.max(ConfigKeys.alarmRepeatInterval.getValue(null).longValue(), interval),
                                alarm.getPendingIntent());
                    }
                    return;
                } else {
                    // Offline: register for connectivity broadcasts once and cancel the alarm, so
                    // the upload waits for the network rather than firing and failing.
                    appContext.getLogger().verboseLogger.log("No network");
                    ConnectivityReceiver receiver = getNetworkReceiver();
                    receiver.controller.checkInitialized();
                    receiver.controller.getWorker().checkOnWorkerThread();
                    // The registered flag prevents a second registerReceiver call for the same
                    // receiver; connected captures the state at registration time.
                    if (!receiver.registered) {
                        receiver.controller.appContext.context.registerReceiver(receiver,
                                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                        receiver.connected = receiver.controller.getSessionStore().isNetworkAvailable();
                        receiver.controller.getLogger().verboseLogger
                                .logArg("Registering connectivity change receiver. Network connected", receiver.connected);
                        receiver.registered = true;
                    }
                    getCache().unscheduleUpload();
                }
            } else {
                // A zero time arises from no stored data or from exhausted retries; both the
                // receiver and the alarm are torn down.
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

    /**
     * Compares the stored version against the installed package. When getCreatedAt is not
     * Integer.MIN_VALUE it is matched against versionCode; when it equals that value, getLabel is
     * matched against versionName. Returns TRUE on a match, FALSE on a mismatch, and null when the
     * package is not found.
     */
    public final Boolean doesAppVersionMatch(PendingBatch data) {
        try {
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
            // A missing package yields null rather than FALSE, so callers can tell "not installed"
            // from "different version".
            return null;
        }
        return Boolean.FALSE;
    }

    /**
     * Builds the metadata for an app from its stored record, returning null when the record is
     * absent, has an empty label, or reports a definite version mismatch.
     */
    public final AppMetadata buildAppMetadata(String appId) {
        PendingBatch record = getDatabase().getAppRecord(appId);
        if (record == null || TextUtils.isEmpty(record.getLabel())) {
            appContext.getLogger().debugLogger.logArg("No app data available; dropping", appId);
            return null;
        }

        Boolean matches = doesAppVersionMatch(record);
        // Only an explicit FALSE drops the app; a null result, where the package lookup failed,
        // still produces metadata.
        if (matches != null && !matches) {
            appContext.getLogger().warnLogger.logArg("App version does not match; dropping. appId", Logger.wrapString(appId));
            return null;
        }

        // The last two arguments depend on flags: the cover image only when the experiment flag is
        // on and the app is sampled for gaAppId, and the consent policy string only when the
        // consent-state flag is on, otherwise an empty string.
        return new AppMetadata(appId, record.getAlias(), record.getLabel(), record.getCreatedAt(), record.getNote(),
                record.getLastModified(), record.getTargetDate(), null, record.isPinned(), false,
                record.getIconUrl(), record.getReminderTime(), 0L, 0, record.isHidden(), record.isArchived(), false,
                record.getCategory(), record.getStarred(), record.getPosition(), record.getTags(),
                ExperimentFlags.isEnabled() && appContext.utils.isSampled(appId, ConfigKeys.gaAppId) ? record.getCoverImage() : null,
                FeatureFlags.isEnabled() && appContext.utils.isEnabled(ConfigKeys.serviceConsentStateV1W36) ? getConsentState(appId).toPolicyString() : "");
    }

    /**
     * Optionally rebuilds the event through an EventRecord so metrics can record it, stores a
     * "_lgclid" user property for qualifying "_cmp" events, and always ends by passing the event
     * to processConditionalUserProperties.
     */
    public final void handleEvent(TimestampedEvent originEvent, AppMetadata appMetadata) {
        TimestampedEvent event;

        if (GaFlagHolder.isEnabled() && appContext.utils.isEnabled(ConfigKeys.serviceGlobalParams)) {
            EventRecord record = EventRecord.from(originEvent);
            // The metrics helper receives the app's current user property count before the record
            // is added.
            appContext.getMetrics().setParam(record.origin, getDatabase().getUserPropertyCount(appMetadata.appId));

            appContext.getMetrics().addRecord(record, appContext.utils.isSampledIn(appMetadata.appId));
            event = record.toEvent();
        } else {
            event = originEvent;
        }

        final boolean isEnabled = appContext.utils.isEnabled(ConfigKeys.lastDeepLinkReferrer);

        // Only a "_cmp" event whose "_cis" parameter is "referrer API v2" qualifies, and only when
        // the lastDeepLinkReferrer flag is on.
        if (isEnabled && "_cmp".equals(event.name)
                && "referrer API v2".equals(event.params.bundle.getString("_cis"))) {
            String gaid = event.params.bundle.getString("gclid");
            // An empty or missing gclid skips the property, so no blank "_lgclid" value is
            // written.
            if (!TextUtils.isEmpty(gaid)) {
                setUserAttribute(new ConditionalUserProperty("_lgclid", event.timestamp, gaid, "auto"), appMetadata);
            }
        }

        processConditionalUserProperties(event, appMetadata);
    }

    /**
     * Removes a user property for an app after the same initialization checks used by the other
     * entry points. It returns early when there is no event data, and only refreshes the app
     * record before first open is logged.
     */
    public final void clearUserProperty(ConditionalUserProperty property, AppMetadata appMetadata) {
        refreshAlarm();
        checkInitialized();
        if (!hasEventData(appMetadata)) {
            return;
        }

        // Before first open is logged, only the app record is updated and the property is left in
        // place.
        if (!appMetadata.firstOpenLogged) {
            updateAppRecord(appMetadata);
            return;
        }

        // For "_npa" with a manifest consent value, the property is overwritten instead of
        // deleted: true becomes 1 and false becomes 0, timestamped now with origin "auto".
        if ("_npa".equals(property.name) && appMetadata.consentValue != null) {
            appContext.getLogger().debugLogger.log("Falling back to manifest metadata value for ad personalization");
            Objects.requireNonNull((DefaultClock) appContext.clock);
            long currentTimeMillis = System.currentTimeMillis();
            Long value = appMetadata.consentValue.booleanValue() ? 1L : 0L;
            setUserAttribute(new ConditionalUserProperty("_npa", currentTimeMillis, value, "auto"), appMetadata);
            return;
        }

        appContext.getLogger().debugLogger.logArg("Removing user property", appContext.getNameHelper().sanitize(property.name));
        // The app record update and the delete run inside one transaction. endTransaction sits in
        // finally so the transaction is closed even when either step throws.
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
    public final AnalyticsContext appContext;
    /**
     * Supplies the advertising id pair and the ad-id hash that logEvent attaches when consent
     * allows.
     */
    public AdvertisingIdProvider appRecordHelper;
    /**
     * Read through getDatabase, which checks initialization before every use.
     */
    public MeasurementDatabase database;

    /**
     * Read through getBlacklist; it answers the blacklist and conversion-event questions in
     * logEvent.
     */
    public ClientConfig blacklist;
    /**
     * Returned by getSessionStore; its isNetworkAvailable result chooses between arming a trigger
     * and waiting for connectivity in scheduleUpload.
     */
    public NetworkHelper alarm;
    public List<Long> activeEventIds;
    public List<Runnable> pendingTasks;

    /**
     * Processes one event end to end on the worker thread. It filters the event, then applies
     * lifetime-value, daily-cap and event-name rules inside one database transaction, assembles
     * and stores metadata plus the raw event, and finally reschedules the upload. Early returns
     * drop the event without reaching scheduleUpload.
     */
    public final void logEvent(TimestampedEvent timestampedEvent, EventRecord eventRecord) {
        Preconditions.checkNotNull(eventRecord);
        Preconditions.checkNotEmpty(eventRecord.appId);
        // The start time feeds the processing-time log at the end.
        long nanoTime = System.nanoTime();
        assertOnWorkerThread();
        checkInitialized();
        String str = eventRecord.appId;
        getScheduler();
        if (!AnalyticsStorage.shouldProcess(timestampedEvent, eventRecord)) {
            return;
        }
        // With measurement disabled, only the app metadata is refreshed and the event is
        // discarded.
        if (!eventRecord.measurementEnabled) {
            updateAppMetadata(eventRecord);
            return;
        }
        // A blacklisted event is dropped. The z flag is true when the whole app is blacklisted for
        // upload or for config.
        if (getBlacklist().isBlacklisted(str, timestampedEvent.name)) {
            boolean z;
            appContext.getLogger().warning().log("Dropping blacklisted event. appId", Logger.formatAppId(str), appContext.getNameFormatter().formatEventName(timestampedEvent.name));
            if (getBlacklist().isBlacklistedForUpload(str) || getBlacklist().isBlacklistedForConfig(str)) {
                z = true;
            } else {
                z = false;
            }
            // A "_err" event is never reported as dropped, which keeps error events from producing
            // further error events; app-wide blacklisting also suppresses the report.
            if (!(z || "_err".equals(timestampedEvent.name))) {
                appContext.getUtils().logErrorEvent(this.eventListener, str, 11, "_ev", timestampedEvent.name, 0);
            }
            if (z) {
                AppMetadata appMetadata = getDatabase().getAppMetadata(str);
                if (appMetadata != null) {
                    // Uses the later of the last successful and last failed fetch. For example,
                    // with fetches at 10,000 and 40,000, a refresh interval of 30,000 and now
                    // 80,000, the gap of 40,000 exceeds 30,000, so the config is fetched again.
                    long lastFetchTime = Math.max(appMetadata.getLastFetchTime(), appMetadata.getLastFetchFailedTime());
                    long now = ((Clock) appContext.getClock()).currentTimeMillis();
                    Long refreshInterval = ConfigFlags.refreshBlacklistedConfigInterval.get(null);
                    if (Math.abs(now - lastFetchTime) > refreshInterval.longValue()) {
                        appContext.getLogger().debug().log("Fetching config for blacklisted app");
                        fetchRemoteConfig(appMetadata);
                    }
                }
            }
            return;
        }
        TimestampedEvent timestampedEvent2 = timestampedEvent;
        // When scrubbing is on, parameters beyond the app's limit are removed through an editor
        // copy; otherwise the original event continues unchanged.
        if (FeatureFlagsSupplier.isEnabled()) {
            if (appContext.getConfig().isEnabled(ConfigFlags.scrubEventParams)) {
                EventEditor eventEditor = EventEditor.from(timestampedEvent);
                appContext.getUtils().limitEventParams(eventEditor, appContext.getConfig().getEventParamLimit(str));
                timestampedEvent2 = eventEditor.build();
            }
        }
        if (appContext.getLogger().isLoggable(2)) {
            appContext.getLogger().verbose().log("Logging event", appContext.getNameFormatter().formatEvent(timestampedEvent2));
        }
        getDatabase().beginTransaction();
        try {
            updateAppMetadata(eventRecord);
            boolean z2;
            // z2 marks purchase-style events whose "value" is a decimal amount; "_iap" instead
            // carries a value that is already an integer.
            if ("ecommerce_purchase".equals(timestampedEvent2.name) || "purchase".equals(timestampedEvent2.name) || "refund".equals(timestampedEvent2.name)) {
                z2 = true;
            } else {
                z2 = false;
            }
            if ("_iap".equals(timestampedEvent2.name) || z2) {
                // Accumulate the purchase value per currency in a "_ltv_" user attribute
                String currency = timestampedEvent2.params.getString("currency");
                boolean valueValid = true;
                long round = 0L;
                if (z2) {
                    // Amounts are scaled to micro-units: 19.99 becomes 19,990,000. A zero double
                    // falls back to the long parameter, also scaled by 1,000,000.
                    double d = timestampedEvent2.params.getDouble("value") * 1000000.0d;
                    if (d == 0.0d) {
                        d = ((double) timestampedEvent2.params.getLong("value").longValue()) * 1000000.0d;
                    }
                    // Values outside the long range are rejected. NaN fails both comparisons, so
                    // it is rejected too.
                    if (!(d <= 9.223372036854776E18d) || !(d >= -9.223372036854776E18d)) {
                        appContext.getLogger().warning().log("Data lost. Currency value is too big. appId", Logger.formatAppId(str), Double.valueOf(d));
                        valueValid = false;
                    } else {
                        round = Math.round(d);
                        // A refund is stored as a negative amount, so it reduces the accumulated
                        // value.
                        if ("refund".equals(timestampedEvent2.name)) {
                            round = -round;
                        }
                    }
                } else {
                    round = timestampedEvent2.params.getLong("value");
                }
                if (valueValid && !TextUtils.isEmpty(currency)) {
                    String toUpperCase = currency.toUpperCase(Locale.US);
                    // Only three-letter codes are tracked, such as "usd" uppercased to "USD",
                    // giving the attribute name "_ltv_USD".
                    if (toUpperCase.matches("[A-Z]{3}")) {
                        String concat;
                        if (toUpperCase.length() != 0) {
                            concat = "_ltv_".concat(toUpperCase);
                        } else {
                            concat = new String("_ltv_");
                        }
                        ConditionalUserPropertyData existing = getDatabase().getUserAttribute(str, concat);
                        ConditionalUserPropertyData lifetimeValue;
                        // A new currency (or a non-long stored value) first prunes older "_ltv_"
                        // attributes. The offset is maxCurrencyTracked - 1; with a limit of 5, the
                        // newest 4 are kept and up to 10 older ones are deleted, leaving room for
                        // this one. A pruning failure is only logged.
                        if (existing == null || !(existing.value instanceof Long)) {
                            MeasurementDatabase db = getDatabase();
                            int maxCurrencies = appContext.getConfig().getInt(str, ConfigFlags.maxCurrencyTracked) - 1;
                            Preconditions.checkNotEmpty(str);
                            db.checkOnWorkerThread();
                            db.checkInitialized();
                            try {
                                db.getWritableDatabase().execSQL("delete from user_attributes where app_id=? and name in (select name from user_attributes where app_id=? and name like '_ltv_%' order by set_timestamp desc limit ?,10);", new String[]{str, str, String.valueOf(maxCurrencies)});
                            } catch (SQLiteException e) {
                                db.getLogger().error().log("Error pruning currencies. appId", Logger.formatAppId(str), e);
                            }
                            lifetimeValue = new ConditionalUserPropertyData(str, timestampedEvent2.origin, concat, ((Clock) appContext.getClock()).currentTimeMillis(), round);
                        } else {
                            // An existing long value is added to: 5,000,000 stored plus 19,990,000
                            // gives 24,990,000.
                            lifetimeValue = new ConditionalUserPropertyData(str, timestampedEvent2.origin, concat, ((Clock) appContext.getClock()).currentTimeMillis(), round + ((Long) existing.value).longValue());
                        }
                        // A save failure reports error code 9 but does not stop the event from
                        // being logged.
                        if (!getDatabase().saveUserAttribute(lifetimeValue)) {
                            appContext.getLogger().error().log("Too many unique user properties are set. Ignoring user property. appId", Logger.formatAppId(str), appContext.getNameFormatter().formatUserPropertyName(lifetimeValue.name), lifetimeValue.value);
                            appContext.getUtils().logErrorEvent(this.eventListener, str, 9, null, null, 0);
                        }
                    }
                }
                // An out-of-range amount ends processing here, but the transaction is still
                // committed so the metadata update is kept.
                if (!valueValid) {
                    getDatabase().setTransactionSuccessful();
                    return;
                }
            }
            boolean isPublicEvent = EventUtils.isPublicEvent(timestampedEvent2.name);
            boolean equals = "_err".equals(timestampedEvent2.name);
            appContext.getUtils();
            // The count includes one extra beyond the event's own parameters.
            long paramCount = EventUtils.countParams(timestampedEvent2.params) + 1;
            // Today's counters are incremented before the caps are checked, so even dropped events
            // are counted.
            Counters counters = getDatabase().incrementCounters(currentDayNumber(), str, paramCount, true, isPublicEvent, false, equals, false);
            // j is the overflow past the daily cap. Logging happens when j is 1, 1,001, 2,001 and
            // so on, which keeps the log from flooding; the commit keeps the incremented counters.
            long j = ((long) counters.events) - ((long) ConfigFlags.maxEventsPerDay.get(null).intValue());
            if (j > 0) {
                if (j % 1000 == 1) {
                    appContext.getLogger().error().log("Data loss. Too many events logged. appId, count", Logger.formatAppId(str), counters.events);
                }
                getDatabase().setTransactionSuccessful();
                return;
            }
            if (isPublicEvent) {
                // Public events have their own cap and also report error code 16 naming the
                // dropped event.
                j = ((long) counters.publicEvents) - ((long) ConfigFlags.maxPublicEventsPerDay.get(null).intValue());
                if (j > 0) {
                    if (j % 1000 == 1) {
                        appContext.getLogger().error().log("Data loss. Too many public events logged. appId, count", Logger.formatAppId(str), counters.publicEvents);
                    }
                    appContext.getUtils().logErrorEvent(this.eventListener, str, 16, "_ev", timestampedEvent2.name, 0);
                    getDatabase().setTransactionSuccessful();
                    return;
                }
            }
            if (equals) {
                // The error-event cap is clamped to the range 0 to 1,000,000, and the overflow is
                // logged only once, when j equals 1.
                j = ((long) counters.errors) - ((long) Math.max(0, Math.min(1000000, appContext.getConfig().getInt(eventRecord.appId, ConfigFlags.maxErrorEventsPerDay))));
                if (j > 0) {
                    if (j == 1) {
                        appContext.getLogger().error().log("Too many error events logged. appId, count", Logger.formatAppId(str), counters.errors);
                    }
                    getDatabase().setTransactionSuccessful();
                    return;
                }
            }
            // Every event carries its origin as "_o"; debug apps add "_dbg" and "_r", and "_r"
            // later forces realtime upload.
            Bundle bundle = timestampedEvent2.params.toBundle();
            appContext.getUtils().putParam(bundle, "_o", timestampedEvent2.origin);
            if (appContext.getUtils().isDebugApp(str)) {
                appContext.getUtils().putParam(bundle, "_dbg", Long.valueOf(1));
                appContext.getUtils().putParam(bundle, "_r", Long.valueOf(1));
            }
            // A session-start event "_s" is tagged with the stored "_sno" value when that value is
            // a long.
            if ("_s".equals(timestampedEvent2.name)) {
                ConditionalUserPropertyData sessionNumber = getDatabase().getUserAttribute(eventRecord.appId, "_sno");
                if (sessionNumber != null && (sessionNumber.value instanceof Long)) {
                    appContext.getUtils().putParam(bundle, "_sno", sessionNumber.value);
                }
            }
            // Old events beyond the storage limit are removed before the new one is added, and any
            // loss is logged.
            long deletedEvents = getDatabase().deleteExcessEvents(str);
            if (deletedEvents > 0) {
                appContext.getLogger().warning().log("Data lost. Too many events stored on disk, deleted. appId", Logger.formatAppId(str), Long.valueOf(deletedEvents));
            }
            EventPayload eventPayload = new EventPayload(appContext, timestampedEvent2.origin, str, timestampedEvent2.name, timestampedEvent2.timestamp, 0, bundle);
            EventParams existingParams = getDatabase().getEventParams(str, eventPayload.name);
            EventParams eventParams;
            // A known event name has its timestamp adjusted against the last recorded one. A new
            // public name past the per-app name limit is dropped with error code 8, and the method
            // returns without calling setTransactionSuccessful; the finally block still ends the
            // transaction.
            if (existingParams != null) {
                eventPayload = eventPayload.adjustTimestamp(appContext, existingParams.lastTimestamp);
                eventParams = existingParams.withTimestamp(eventPayload.timestamp);
            } else if (getDatabase().countEventNames(str) >= appContext.getConfig().getMaxEventNames(str) && isPublicEvent) {
                appContext.getLogger().error().log("Too many event names used, ignoring event. appId, name, supported count", Logger.formatAppId(str), appContext.getNameFormatter().formatEventName(eventPayload.name), appContext.getConfig().getMaxEventNames(str));
                appContext.getUtils().logErrorEvent(this.eventListener, str, 8, null, null, 0);
                return;
            } else {
                eventParams = new EventParams(str, eventPayload.name, eventPayload.timestamp);
            }
            getDatabase().saveEventParams(eventParams);
            assertOnWorkerThread();
            checkInitialized();
            Preconditions.checkNotNull(eventPayload);
            Preconditions.checkNotNull(eventRecord);
            Preconditions.checkNotEmpty(eventPayload.appId);
            // The payload and the record must belong to the same app, because the metadata built
            // below is stored alongside the payload.
            Preconditions.checkState(eventPayload.appId.equals(eventRecord.appId));
            com.calvotro.daysmatter.EventBuilder.Builder builder = com.calvotro.daysmatter.EventBuilder.newBuilder();
            builder.initialize();
            builder.setPlatform("android");
            if (!TextUtils.isEmpty(eventRecord.appId)) {
                builder.setAppId(eventRecord.appId);
            }
            if (!TextUtils.isEmpty(eventRecord.installerPackage)) {
                builder.setInstallerPackage(eventRecord.installerPackage);
            }
            if (!TextUtils.isEmpty(eventRecord.appVersion)) {
                builder.setAppVersion(eventRecord.appVersion);
            }
            // Integer.MIN_VALUE as the version code means no code, so the field is left unset.
            if (eventRecord.appVersionCode != -2147483648L) {
                builder.setAppVersionCode((int) eventRecord.appVersionCode);
            }
            builder.setGmpVersion(eventRecord.gmpVersion);
            if (!TextUtils.isEmpty(eventRecord.gmpAppId)) {
                builder.setGmpAppId(eventRecord.gmpAppId);
            }
            if (FeatureFlags.isEnabled() && appContext.getConfig().isEnabled(ConfigFlags.consentEnabled)) {
                // The stored consent settings are merged with the record's consent string before
                // being serialized into the metadata.
                builder.setConsentString(getConsentSettings(eventRecord.appId).merge(ConsentSettings.fromString(eventRecord.consentString)).toConsentString());
            }
            // With the gaAppId flag on, gaAppId fills in only when no gmpAppId is set, and
            // admobAppId only when neither is set; with the flag off, admobAppId needs just an
            // empty gmpAppId.
            if (ExperimentFlags.isEnabled() && appContext.getConfig().isEnabled(eventRecord.appId, ConfigFlags.gaAppIdEnabled)) {
                if (TextUtils.isEmpty(builder.getGmpAppId()) && !TextUtils.isEmpty(eventRecord.gaAppId)) {
                    builder.setGaAppId(eventRecord.gaAppId);
                }
                if (TextUtils.isEmpty(builder.getGmpAppId()) && TextUtils.isEmpty(builder.getGaAppId()) && !TextUtils.isEmpty(eventRecord.admobAppId)) {
                    builder.setAdmobAppId(eventRecord.admobAppId);
                }
            } else if (TextUtils.isEmpty(builder.getGmpAppId()) && !TextUtils.isEmpty(eventRecord.admobAppId)) {
                builder.setAdmobAppId(eventRecord.admobAppId);
            }
            if (eventRecord.certificateHash != 0) {
                builder.setCertificateHash(eventRecord.certificateHash);
            }
            builder.setTrackingFlag(eventRecord.trackingFlag);
            List<Integer> experimentIds = getScheduler().getExperimentIds();
            if (experimentIds != null) {
                builder.setExperimentIds(experimentIds);
            }
            ConsentSettings consentSettings = getConsentSettings(eventRecord.appId).merge(ConsentSettings.fromString(eventRecord.consentString));
            // Device identifiers are attached unless consent gating is on and ad storage is
            // denied.
            if (!(FeatureFlags.isEnabled() && appContext.getConfig().isEnabled(ConfigFlags.consentEnabled) && !consentSettings.isAdStorageGranted())) {
                Pair advertisingId = this.appRecordHelper.getAdvertisingId(eventRecord.appId, consentSettings);
                // With no advertising id, android_id is used instead, but only when it is not
                // blocked, collection is enabled, and the restriction flag does not apply. A null
                // id is recorded as the text "null", and an empty one is logged but still set.
                if (TextUtils.isEmpty((CharSequence) advertisingId.first)) {
                    if (!(appContext.getDeviceInfo().isAndroidIdBlocked(appContext.getContext()) || !eventRecord.androidIdCollectionEnabled || (AndroidIdFlags.isEnabled() && appContext.getConfig().isEnabled(eventRecord.appId, ConfigFlags.androidIdRestricted)))) {
                        String string = Settings.Secure.getString(appContext.getContext().getContentResolver(), "android_id");
                        if (string == null) {
                            appContext.getLogger().warning().log("null secure ID. appId", Logger.formatAppId(builder.getAppId()));
                            string = "null";
                        } else if (string.isEmpty()) {
                            appContext.getLogger().warning().log("empty secure ID. appId", Logger.formatAppId(builder.getAppId()));
                        }
                        builder.setAndroidId(string);
                    }
                } else if (eventRecord.adIdCollectionEnabled) {
                    builder.setAdvertisingId((String) advertisingId.first);
                    if (advertisingId.second != null) {
                        builder.setLimitAdTracking(((Boolean) advertisingId.second).booleanValue());
                    }
                }
            }
            appContext.getDeviceInfo().ensureInitialized();
            builder.setDeviceModel(Build.MODEL);
            appContext.getDeviceInfo().ensureInitialized();
            builder.setOsVersion(Build.VERSION.RELEASE);
            // The device time zone offset is narrowed to an int for the metadata field.
            builder.setTimeZoneOffset((int) appContext.getDeviceInfo().getTimeZoneOffset());
            builder.setLocale(appContext.getDeviceInfo().getLocale());
            if (!appContext.getConfig().isEnabled(ConfigFlags.legacyVersionDisabled)) {
                builder.setLegacyVersion(eventRecord.legacyVersion);
            }
            if (appContext.isPreviewMode()) {
                if (FeatureFlags.isEnabled()) {
                    appContext.getConfig().isEnabled(ConfigFlags.consentEnabled);
                }
                builder.getAppId();
                // The checked value is always null, so this branch is never taken
                if (!TextUtils.isEmpty(null)) {
                    builder.clearIdentifiers();
                    throw null;
                }
            }
            // The first event for an app creates and saves its metadata. The instance id comes
            // from the consent string when consent gating is on, or from a random hex id
            // otherwise, and the bundle index, start and end all begin at zero.
            AppMetadata appMetadata = getDatabase().getAppMetadata(eventRecord.appId);
            if (appMetadata == null) {
                appMetadata = new AppMetadata(appContext, eventRecord.appId);
                appMetadata.setAppInstanceId((FeatureFlags.isEnabled() && appContext.getConfig().isEnabled(ConfigFlags.consentEnabled)) ? getConsentString(consentSettings) : randomHexId());
                appMetadata.setFirebaseInstanceId(eventRecord.firebaseInstanceId);
                appMetadata.setGmpAppId(eventRecord.gmpAppId);
                // The ad-id hash is stored only when consent gating is off or ad storage is
                // granted.
                if (!FeatureFlags.isEnabled() || !appContext.getConfig().isEnabled(ConfigFlags.consentEnabled) || consentSettings.isAdStorageGranted()) {
                    appMetadata.setAdIdHash(this.appRecordHelper.getAdIdHash(eventRecord.appId));
                }
                appMetadata.setBundleIndex(0);
                appMetadata.setBundleStart(0);
                appMetadata.setBundleEnd(0);
                appMetadata.setAppVersion(eventRecord.appVersion);
                appMetadata.setAppVersionCode(eventRecord.appVersionCode);
                appMetadata.setInstallerPackage(eventRecord.installerPackage);
                appMetadata.setGmpVersion(eventRecord.gmpVersion);
                appMetadata.setCertificateHash(eventRecord.certificateHash);
                appMetadata.setMeasurementEnabled(eventRecord.measurementEnabled);
                if (!appContext.getConfig().isEnabled(ConfigFlags.legacyVersionDisabled)) {
                    appMetadata.setLegacyVersion(eventRecord.legacyVersion);
                }
                appMetadata.setTrackingFlag(eventRecord.trackingFlag);
                getDatabase().saveAppMetadata(appMetadata);
            }
            // The app instance id is attached unless consent gating is on and analytics storage is
            // denied.
            if (!(FeatureFlags.isEnabled() && appContext.getConfig().isEnabled(ConfigFlags.consentEnabled) && !consentSettings.isAnalyticsStorageGranted()) && !TextUtils.isEmpty(appMetadata.getAppInstanceId())) {
                builder.setAppInstanceId(appMetadata.getAppInstanceId());
            }
            if (!TextUtils.isEmpty(appMetadata.getFirebaseInstanceId())) {
                builder.setFirebaseInstanceId(appMetadata.getFirebaseInstanceId());
            }
            // Every stored user attribute is copied into the metadata as a DayItem holding its
            // name, set time and typed value.
            List<ConditionalUserPropertyData> userAttributes = getDatabase().getUserAttributes(eventRecord.appId);
            int i = 0;
            while (i < userAttributes.size()) {
                com.calvotro.daysmatter.DayItem.Builder newBuilder = DayItem.newBuilder();
                newBuilder.setName(userAttributes.get(i).name);
                newBuilder.setTimestamp(userAttributes.get(i).setTimestamp);
                getScheduler().setUserPropertyValue(newBuilder, userAttributes.get(i).value);
                builder.addUserProperty(newBuilder);
                i++;
            }
            long j2 = 0L;
            boolean metadataInserted;
            // If storing the metadata fails with an IOException, the raw event is skipped, but the
            // transaction is still committed with the counters and metadata updates.
            try {
                j2 = getDatabase().insertRawEventMetadata((com.calvotro.daysmatter.EventBuilder) ((ProtoMessage) builder.build()));
                metadataInserted = true;
            } catch (IOException e2) {
                appContext.getLogger().error().log("Data loss. Failed to insert raw event metadata. appId", Logger.formatAppId(builder.getAppId()), e2);
                metadataInserted = false;
            }
            if (metadataInserted) {
                MeasurementDatabase db = getDatabase();
                EventParamsBundle params = eventPayload.params;
                // Upload in realtime when "_r" is set, or for a conversion event still under the daily limit
                boolean z3 = false;
                if (params != null) {
                    // The parameter keys are scanned for "_r"; the first match ends the scan.
                    Iterator<String> iterator = params.iterator();
                    ParamKeyIterator keys = (ParamKeyIterator) iterator;
                    boolean hasRealtimeParam = false;
                    while (keys.hasNext()) {
                        if ("_r".equals((String) keys.next())) {
                            hasRealtimeParam = true;
                            break;
                        }
                    }
                    if (hasRealtimeParam) {
                        z3 = true;
                    } else {
                        // Without "_r", a conversion event is realtime only while today's
                        // conversion count is below the app's limit.
                        boolean isConversion = getBlacklist().isConversionEvent(eventPayload.appId, eventPayload.name);
                        Counters dailyCounters = getDatabase().getDailyCounters(currentDayNumber(), eventPayload.appId, false, false);
                        if (isConversion && dailyCounters.conversions < appContext.getConfig().getMaxConversions(eventPayload.appId)) {
                            z3 = true;
                        }
                    }
                }
                // A successful insert clears lastActivityTime, which lifts any upload suspension
                // before scheduleUpload runs below.
                if (db.insertRawEvent(eventPayload, j2, z3)) {
                    this.lastActivityTime = 0;
                }
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
        // Rescheduling happens after the transaction ends, so the upload computation sees the
        // newly stored event.
        scheduleUpload();
        // Adding 500,000 before dividing by 1,000,000 rounds nanoseconds to the nearest
        // millisecond: 1,700,000 ns becomes 2 ms.
        appContext.getLogger().verbose().log("Background event processing time, ms", Long.valueOf((((System.nanoTime() - nanoTime) + 500000) / 1000000)));
    }

    /**
     * Each component getter checks initialization before returning the field, so a component that
     * was never set up is caught at its first use.
     */
    public final ClientConfig getBlacklist() {
        checkComponentInitialized(this.blacklist);
        return this.blacklist;
    }

    public final NetworkHelper getSessionStore() {
        checkComponentInitialized(alarm);
        return alarm;
    }

    public final MeasurementDatabase getDatabase() {
        checkComponentInitialized(database);
        return database;
    }
}
