package com.calvotro.daysmatter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ServiceContext implements ServiceHost {

    public final EventListener eventListener = new ErrorEventListener(this);
    public final AppContext appContext;

    public long lastTimestamp;

    public List<Long> activeEventIds;

    public int maxBatchSize;
    public int batchSize;
    public List<Long> pendingTimestamps;

    public boolean appOpened;
    public boolean configPending;
    public boolean uploadInProgress;

    /** Callbacks run once no fetch, network or upload work is left. */
    public List<Runnable> pendingTasks;

    /** Consent settings by app id. */
    public final Map<String, ConsentSettings> consentStates;


    public final void setUserAttribute(ConditionalUserProperty userProperty, EventRecord eventRecord) {
        refreshAlarm();
        checkInitialized();
        if (!hasEventData(eventRecord)) {
            return;
        }

        // A disabled record only refreshes the app record; the property is neither validated nor
        // stored.
        if (!eventRecord.enabled) {
            updateAppRecord(eventRecord);
            return;
        }

        // A non-zero code means the name is rejected. The error carries the truncated name and the
        // full name length, and nothing is stored.
        final int plEnd = appContext.getClientConfig().validateUserPropertyName(userProperty.name);
        if (plEnd != 0) {
            appContext.getClientConfig();
            // report the invalid name, truncated to 24 characters
            String truncatedNameValue = BundleConverter.truncate(userProperty.name, 24, true);
            int dataValue = userProperty.name != null ? userProperty.name.length() : 0;
            appContext.getClientConfig().reportError(eventListener, eventRecord.origin, plEnd, "_ev", truncatedNameValue, dataValue);
            return;
        }

        final int adLocMatch = appContext.getClientConfig().validateUserPropertyValue(userProperty.name, userProperty.getValue());
        if (adLocMatch != 0) {
            appContext.getClientConfig();
            String truncatedData = BundleConverter.truncate(userProperty.name, 24, true);
            Object data = userProperty.getValue();
            int dataLength = 0;
            // A length is reported only for text values; any other type reports 0.
            if (data != null && (data instanceof String || data instanceof CharSequence)) {
                dataLength = String.valueOf(data).length();
            }
            appContext.getClientConfig().reportError(eventListener, eventRecord.origin, adLocMatch, "_ev", truncatedData, dataLength);
            return;
        }

        // nothing is stored when the value cannot be normalized
        final Object propValue = appContext.getClientConfig().normalizeUserPropertyValue(userProperty.name, userProperty.getValue());
        if (propValue == null) {
            return;
        }

        // a new session id also sets the next session number
        if ("_sid".equals(userProperty.name)) {
            long userProperty2 = userProperty.timestamp;
            String appUid = userProperty.origin;
            long lastSessionNum = 0L;

            ConditionalUserPropertyData lastSessionRec = getDatabase().getUserAttribute(eventRecord.origin, "_sno");
            Object value3;
            if (lastSessionRec != null && (value3 = lastSessionRec.value) instanceof Long) {
                lastSessionNum = (Long) value3;
            } else {
                if (lastSessionRec != null) appContext.getLogger().warn.log("Retrieved last session number from database does not contain a valid (long) value", lastSessionRec.value);
                EventParams initialSessionRec = getDatabase().getEventParams(eventRecord.origin, "_s");
                if (initialSessionRec != null) {
                    lastSessionNum = initialSessionRec.count;
                    appContext.getLogger().verbose.log("Backfill the session number. Last used session number", lastSessionNum);
                }
            }

            // The next session number is the last one plus one. A stored _sno of 4 gives 5. With
            // no usable _sno, an _s event count of 7 gives 8. With neither, the result is 1.
            Long sessionSeqVal = lastSessionNum + 1L;
            // The _sno property is written by a recursive call before the _sid record itself,
            // using the same timestamp and origin. Because the inner call's name is _sno, it does
            // not recurse again.
            setUserAttribute(new ConditionalUserProperty("_sno", userProperty2, sessionSeqVal, appUid), eventRecord);
        }

        // create a record from app id, origin, name, timestamp and value
        ConditionalUserPropertyData propRecord = new ConditionalUserPropertyData(eventRecord.origin, userProperty.origin, userProperty.name, userProperty.timestamp, propValue);
        appContext.getLogger().verbose.log("Setting user property", appContext.getUtils().formatUserProperty(propRecord.name), propValue);

        getDatabase().beginTransaction();
        try {
            updateAppRecord(eventRecord);
            boolean upsertedSuccessfully = getDatabase().upsertUserAttribute(propRecord);
            // The transaction is marked successful even when the upsert is rejected, so the app
            // record update still commits and only the property is dropped.
            getDatabase().setTransactionSuccessful();
            if (!upsertedSuccessfully) {
                appContext.getLogger().error.log("Too many unique user properties are set. Ignoring user property", appContext.getUtils().formatUserProperty(propRecord.name), propRecord.value);
                appContext.getClientConfig().reportError(eventListener, eventRecord.origin, 9, null, null, 0);
            }
        } finally {
            getDatabase().endTransaction();
        }
    }

    public final void resetAnalyticsData(EventRecord eventRecord) {
        // activeEventIds is replaced by a fresh list holding the pending timestamps. It is left
        // unchanged when pendingTimestamps is null.
        if (pendingTimestamps != null) {
            activeEventIds = new ArrayList<>();
            activeEventIds.addAll(pendingTimestamps);
        }
        EventStore store = getDatabase();
        String packageName = eventRecord.origin;
        Preconditions.checkNotEmpty(packageName);
        store.checkOnWorkerThread();
        store.ensureInitialized();
        try {
            SQLiteDatabase db = store.getWritableDatabase();
            String[] appIdArgs = {packageName};
            // The total counts rows deleted from every table for this app id, not only from apps.
            // For example, 1 app row, 3 events and 2 queue rows give 6. Nothing is logged when the
            // total is 0.
            int appsDeleted = db.delete("apps", "app_id=?", appIdArgs) + 0 + db
                    .delete("events", "app_id=?", appIdArgs) + db
                    .delete("user_attributes", "app_id=?", appIdArgs) + db
                    .delete("conditional_properties", "app_id=?", appIdArgs) + db
                    .delete("raw_events", "app_id=?", appIdArgs) + db
                    .delete("raw_events_metadata", "app_id=?", appIdArgs) + db
                    .delete("queue", "app_id=?", appIdArgs) + db
                    .delete("audience_filter_values", "app_id=?", appIdArgs) + db
                    .delete("main_event_params", "app_id=?", appIdArgs) + db
                    .delete("default_event_params", "app_id=?", appIdArgs);
            if (appsDeleted > 0) {
                store.getLogger().verbose.log("Reset analytics data. app, records", packageName, appsDeleted);
            }
        } catch (SQLiteException e) {
            // A database error is logged and swallowed, and the enabled check below still runs.
            store.getLogger().error.log("Error resetting analytics data. appId, error", Logger.wrapString(packageName), e);
        }
        // Data is deleted whatever the enabled flag is; only the follow-up processing depends on
        // it.
        if (eventRecord.enabled) {
            processEvent(eventRecord);
        }
    }

    public final void onConfigFetched(String appId, int status, Throwable throwable, byte[] backendFetchResponse, Map<String, List<String>> headers) {
        refreshAlarm();
        checkInitialized();
        Preconditions.checkNotEmpty(appId);
        try {
            // A null body becomes an empty array, so the size log and storeConfig always get an
            // array.
            if (backendFetchResponse == null) {
                backendFetchResponse = new byte[0];
            }
            appContext.getLogger().verbose.log("onConfigFetched. Response size", backendFetchResponse.length);

            getDatabase().beginTransaction();
            try {
                PendingBatch tmpRec = getDatabase().getPendingBatch(appId);
                // Only 200, 204 and 304 count as success, and only with no throwable. A 404 takes
                // the success branch with an empty config. Any other code takes the failure
                // branch.
                boolean successPath = (status == 200
                        || status == 204
                        || status == 304) && throwable == null;

                if (tmpRec == null) {
                    appContext.getLogger().warn.log("App does not exist in onConfigFetched. appId", Logger.wrapString(appId));
                } else if (!successPath && status != 404) {
                    tmpRec.setLastFailedFetchTime(System.currentTimeMillis());
                    getDatabase().savePendingBatch(tmpRec);
                    appContext.getLogger().verbose.log("Fetching config failed. code, error", status, throwable);
                    ClientConfig config = getBlacklist();
                    config.checkOnWorkerThread();
                    config.cachedConfigs.put(appId, null);
                    appContext.getPreferences().lastFetchFailureTime.set(System.currentTimeMillis());
                    if (status == 503 || status == 429) {
                        appContext.getPreferences().lastBackoffTime.set(System.currentTimeMillis());
                    }
                    scheduleUpload();
                } else { // success, or 404
                    String ifNoneMatch = null;
                    if (headers != null) {
                        // The first Last-Modified value is kept and stored with the fetched
                        // config.
                        List<String> tmpEtag = headers.get("Last-Modified");
                        if (tmpEtag != null && tmpEtag.size() > 0) {
                            ifNoneMatch = tmpEtag.get(0);
                        }
                    }

                    // For 404 and 304, an existing config is kept. A null config is stored only
                    // when none exists, so a 304 never wipes a cached config.
                    if (status == 404 || status == 304) {
                        if (getBlacklist().getConfig(appId) == null) {
                            getBlacklist().storeConfig(appId, null, null);
                        }
                    } else {
                        getBlacklist().storeConfig(appId, backendFetchResponse, ifNoneMatch);
                    }

                    // tmpRec is non-null here, because a missing record is handled by the first
                    // branch.
                    tmpRec.setLastSuccessfulFetchTime(System.currentTimeMillis());
                    getDatabase().savePendingBatch(tmpRec);
                    if (status == 404) {
                        appContext.getLogger().info.log("Config not found. Using empty config. appId", appId);
                    } else {
                        appContext.getLogger().verbose.log("Successfully fetched config. Got network response. code, size", status, backendFetchResponse.length);
                    }

                    // Upload immediately only when the session store allows it and events are
                    // waiting; otherwise schedule it.
                    if (getSessionStore().canUpload() && hasPendingEvents()) {
                        upload();
                    } else {
                        scheduleUpload();
                    }
                }

                // The transaction commits on every branch, including when the app is missing.
                getDatabase().setTransactionSuccessful();
            } finally {
                getDatabase().endTransaction();
            }

        } finally {
            // This runs even if the body throws, so configPending never stays set. The stop check
            // then sees the fetch as finished.
            configPending = false;
            stopUploadingServices();
        }
    }

    public final void setConditionalUserProperty(ConditionalUserProperty2 conditionProperty, EventRecord eventRecord) {
        Objects.requireNonNull(conditionProperty, "null reference");
        Preconditions.checkNotEmpty(conditionProperty.appId);
        Objects.requireNonNull(conditionProperty.origin, "null reference");
        Objects.requireNonNull(conditionProperty.property, "null reference");
        Preconditions.checkNotEmpty(conditionProperty.property.name);
        refreshAlarm();
        checkInitialized();
        if (!hasEventData(eventRecord)) {
            return;
        }

        if (!eventRecord.enabled) {
            updateAppRecord(eventRecord);
            return;
        }

        ConditionalUserProperty2 newProperty = new ConditionalUserProperty2(conditionProperty);
        boolean shouldDelete = false;
        // The property starts inactive. It becomes active only when the stored one is already
        // active or when it has no trigger event name.
        newProperty.active = false;

        getDatabase().beginTransaction();
        try {
            ConditionalUserProperty2 oldProperty = getDatabase().getConditionalProperty(newProperty.appId, newProperty.property.name);
            // A differing origin is only logged; the update still proceeds.
            if (oldProperty != null && !oldProperty.origin.equals(newProperty.origin)) {
                appContext.getLogger().warn.log("Updating a conditional user property with different origin. name, origin, origin (from DB)", appContext.getUtils().formatUserProperty(newProperty.property.name), newProperty.origin, oldProperty.origin);
            }
            boolean oldActive;
            // For an already active property, the stored origin, creation time, trigger settings,
            // and property timestamp and origin win. Only the value comes from the new request.
            if (oldProperty != null && (oldActive = oldProperty.active)) {
                newProperty.origin = oldProperty.origin;
                newProperty.creationTimestamp = oldProperty.creationTimestamp;
                newProperty.triggerTimeout = oldProperty.triggerTimeout;
                newProperty.triggerEventName = oldProperty.triggerEventName;
                newProperty.triggeredEvent = oldProperty.triggeredEvent;
                newProperty.active = oldActive;
                newProperty.property = new ConditionalUserProperty(newProperty.property.name, oldProperty.property.timestamp, newProperty.property.getValue(), oldProperty.property.origin);
            } else if (TextUtils.isEmpty(newProperty.triggerEventName)) {
                newProperty.property = new ConditionalUserProperty(newProperty.property.name, newProperty.creationTimestamp, newProperty.property.getValue(), newProperty.property.origin);
                newProperty.active = true;
                shouldDelete = true;
            }

            if (newProperty.active) {
                ConditionalUserPropertyData propertyData = new ConditionalUserPropertyData(newProperty.appId, newProperty.origin, newProperty.property.name, newProperty.property.timestamp, newProperty.property.getValue());
                if (getDatabase().upsertUserAttribute(propertyData)) {
                    appContext.getLogger().debug.log("User property updated immediately", newProperty.appId, appContext.getUtils().formatUserProperty(propertyData.name), propertyData.value);
                } else {
                    appContext.getLogger().error.log("(2)Too many active user properties, ignoring", Logger.wrapString(newProperty.appId), appContext.getUtils().formatUserProperty(propertyData.name), propertyData.value);
                }

                if (shouldDelete && newProperty.triggeredEvent != null) {
                    logEvent(new TimestampedEvent(newProperty.triggeredEvent, newProperty.creationTimestamp), eventRecord);
                }
            }

            // The conditional row is stored whether or not the property became active.
            if (getDatabase().upsertConditionalProperty(newProperty)) {
                appContext.getLogger().debug.log("Conditional property added", newProperty.appId, appContext.getUtils().formatUserProperty(newProperty.property.name), newProperty.property.getValue());
            } else {
                appContext.getLogger().error.log("Too many conditional properties, ignoring", Logger.wrapString(newProperty.appId), appContext.getUtils().formatUserProperty(newProperty.property.name), newProperty.property.getValue());
            }

            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    public final void storeConsentSettings(String appId, ConsentSettings consentSettings) {
        // When the flag is off, nothing happens, and the in-memory map is not updated either.
        if (FeatureFlags.isEnabled() && appContext.config.isEnabled(ConfigKeys.serviceConsentStateV1W36)) {
            refreshAlarm();
            checkInitialized();

            // The map is updated before the database write, so a failed write still leaves the new
            // settings in memory.
            consentStates.put(appId, consentSettings);
            EventStore store = getDatabase();
            if (FeatureFlags.isEnabled() && store.appContext.config.isEnabled(ConfigKeys.serviceConsentStateV1W36)) {
                Objects.requireNonNull(appId, "null reference");
                store.checkOnWorkerThread();
                store.ensureInitialized();
                ContentValues values = new ContentValues();
                values.put("app_id", appId);
                values.put("consent_state", consentSettings.toConsentString());
                try {
                    // 5: replace the existing row on conflict
                    if (store.getWritableDatabase().insertWithOnConflict("consent_settings", null, values, 5) == -1L) {
                        store.getLogger().error.log("Failed to insert/update consent setting (got -1). appId", Logger.wrapString(appId));
                    }
                    return;
                } catch (SQLiteException e) {
                    store.getLogger().error.log("Error storing consent setting. appId, error", Logger.wrapString(appId), e);
                    return;
                }
            }
        }
    }

    public final void stopUploadingServices() {
        refreshAlarm();
        // Any fetch, network or upload still in progress defers the pending callbacks until a
        // later call.
        if (configPending || appOpened || uploadInProgress) {
            appContext.getLogger().verbose.log("Not stopping services. fetch, network, upload", configPending, appOpened, uploadInProgress);
            return;
        }

        appContext.getLogger().verbose.log("Stopping uploading service(s)");
        if (pendingTasks == null) {
            return;
        }

        // Callbacks run in list order and are then cleared, so each runs once.
        for (Runnable runnable : pendingTasks) {
            runnable.run();
        }
        pendingTasks.clear();
    }

    public final boolean hasPendingEvents() {
        refreshAlarm();
        checkInitialized();
        // This is true when any raw event row exists or when a non-empty pending upload app id is
        // stored.
        return (getDatabase().queryLong("select count(1) > 0 from raw_events", null) != 0L) || !TextUtils.isEmpty(getDatabase().getPendingUploadAppId());
    }

}
