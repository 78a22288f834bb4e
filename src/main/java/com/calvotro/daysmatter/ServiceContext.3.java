package com.calvotro.daysmatter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;
import java.util.Objects;

public class ServiceContext implements ServiceHost {

    public UploadState appRecordHelper;
    public EventStore database;
    public boolean firstOpenLogged;
    public int batchSize;
    public final AppContext appContext;
    public AppSettingsHolder blacklist;

    public final void processEvent(EventRecord params) {
        refreshAlarm();
        checkInitialized();
        Objects.requireNonNull(params, "null reference");
        Preconditions.checkNotEmpty(params.appId);
        if (!hasEventData(params)) {
            return;
        }
        PendingBatch db_pending_batch = getDatabase().getPendingBatch(params.appId);
        // Runs before the pinned check and outside the transaction. When an alias first appears
        // for a record that had none, the start time is reset and the appId is removed from the
        // blacklist entries.
        if (db_pending_batch != null && TextUtils.isEmpty(db_pending_batch.getAlias()) && !TextUtils.isEmpty(params.alias)) {
            db_pending_batch.setStartTime(0L);
            getDatabase().savePendingBatch(db_pending_batch);
            AppSettingsHolder blacklist = getBlacklist();
            String appId = params.appId;
            blacklist.checkThread();
            blacklist.entries.remove(appId);
        }
        // Unpinned records only get their app record refreshed; no "_npa", first-open or "_cd"
        // events are produced for them.
        if (!params.pinned) {
            updateAppRecord(params);
            return;
        }
        long comparedEventTime = params.eventTime;
        // An eventTime of 0 means no time was given, and the current wall-clock time is used for
        // every event and property below.
        if (comparedEventTime == 0) {
            Objects.requireNonNull((DefaultClock) appContext.clock);
            comparedEventTime = System.currentTimeMillis();
        }
        // Clearing the cached account flag and the check time forces the account state to be
        // looked up again.
        AccountInfo bool_Dasher_account = appContext.getAccountInfo();
        bool_Dasher_account.checkThread();
        bool_Dasher_account.hasDasherAccount = null;
        bool_Dasher_account.lastAccountCheckTime = 0L;
        int appType = params.appType;
        // Any app type other than 0 or 1 is logged and handled as an installed app.
        if (appType != 0 && appType != 1) {
            appContext.getLogger().warnLogger.logWithArgs("Incorrect app type, assuming installed app. appId, appType", Logger.wrapString(params.appId), appType);
            appType = 0;
        }
        // Everything from the "_npa" handling down to the first-open events is committed together.
        // If anything throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls back.
        getDatabase().beginTransaction();
        try {
            ConditionalUserPropertyData timestamped_property_currentNpaObj = getDatabase().getUserAttribute(params.appId, "_npa");
            // "_npa" is only managed while it is absent or was last written with origin "auto", so
            // a value from any other origin is never overwritten here. true is stored as 1 and
            // false as 0, and the attribute is rewritten only when the value changes. A null flag
            // clears an existing auto value.
            if (timestamped_property_currentNpaObj == null || "auto".equals(timestamped_property_currentNpaObj.origin)) {
                Boolean parsedNpaBoolean = params.npaFlag;
                if (parsedNpaBoolean != null) {
                    ConditionalUserProperty property_extraHint2 = new ConditionalUserProperty("_npa", comparedEventTime, Long.valueOf(parsedNpaBoolean.booleanValue() ? 1L : 0L), "auto");
                    if (timestamped_property_currentNpaObj == null || !timestamped_property_currentNpaObj.value.equals(property_extraHint2.longValue)) {
                        setUserAttribute(property_extraHint2, params);
                    }
                } else if (timestamped_property_currentNpaObj != null) {
                    clearUserProperty(new ConditionalUserProperty("_npa", comparedEventTime, null, "auto"), params);
                }
            }
            PendingBatch db_pending_batch3 = getDatabase().getPendingBatch(params.appId);
            if (db_pending_batch3 != null) {
                appContext.getBundleConverter();
                if (BundleConverter.hasIdChanged(params.alias, db_pending_batch3.getAlias(), params.category, db_pending_batch3.getCategory())) {
                    appContext.getLogger().warnLogger.logWithArg("New GMP App Id passed in. Removing cached database data. appId", Logger.wrapString(db_pending_batch3.getAppId()));
                    EventStore blackout_fix_extra = getDatabase();
                    String batchId = db_pending_batch3.getAppId();
                    blackout_fix_extra.verifyInitialized();
                    blackout_fix_extra.checkThread();
                    Preconditions.checkNotEmpty(batchId);
                    try {
                        SQLiteDatabase sqlDatabase = blackout_fix_extra.getSqlDatabase();
                        String[] whereArgs = {batchId};
                        // The row counts of all ten tables are summed only for the log line. Any
                        // SQLiteException skips the remaining deletes, and the transaction itself
                        // is not aborted.
                        int blackout_fix_extra_count = sqlDatabase.delete("events", "app_id=?", whereArgs)
                                + sqlDatabase.delete("user_attributes", "app_id=?", whereArgs)
                                + sqlDatabase.delete("conditional_properties", "app_id=?", whereArgs)
                                + sqlDatabase.delete("apps", "app_id=?", whereArgs)
                                + sqlDatabase.delete("raw_events", "app_id=?", whereArgs)
                                + sqlDatabase.delete("raw_events_metadata", "app_id=?", whereArgs)
                                + sqlDatabase.delete("event_filters", "app_id=?", whereArgs)
                                + sqlDatabase.delete("property_filters", "app_id=?", whereArgs)
                                + sqlDatabase.delete("audience_filter_values", "app_id=?", whereArgs)
                                + sqlDatabase.delete("consent_settings", "app_id=?", whereArgs);
                        if (blackout_fix_extra_count > 0) {
                            blackout_fix_extra.getLogger().verboseLogger.logWithArgs("Deleted application data. app, records", batchId, blackout_fix_extra_count);
                        }
                    } catch (SQLiteException sqliteexception) {
                        blackout_fix_extra.getLogger().errorLogger.logWithArgs("Error deleting application data. appId, error", Logger.wrapString(batchId), sqliteexception);
                    }
                    // Dropping the reference skips the label comparison below, so updateAppRecord
                    // builds a fresh record for this appId. The reference is cleared even if the
                    // deletes threw and were only logged.
                    db_pending_batch3 = null;
                }
            }
            if (db_pending_batch3 != null) {
                boolean bool_buildversion_changed = false;
                // Integer.MIN_VALUE in the stored createdAt acts as a marker: when set, the stored
                // and incoming labels are compared instead of createdAt. Either kind of mismatch
                // sends an "_au" event that carries the old label as "_pv".
                bool_buildversion_changed |= (db_pending_batch3.getCreatedAt() != -2147483648L && db_pending_batch3.getCreatedAt() != params.createdAt);
                bool_buildversion_changed |= db_pending_batch3.getCreatedAt() == -2147483648L && db_pending_batch3.getLabel() != null && !db_pending_batch3.getLabel().equals(params.label);
                if (bool_buildversion_changed) {
                    Bundle setup_bundle = new Bundle();
                    setup_bundle.putString("_pv", db_pending_batch3.getLabel());
                    processConditionalUserProperties(new TimestampedEvent("_au", new BundleWrapper(setup_bundle), "auto", comparedEventTime), params);
                }
            }
            updateAppRecord(params);
            EventParams db_event_params3;
            if (appType == 0) {
                db_event_params3 = getDatabase().getEventParams(params.appId, "_f");
            } else if (appType != 1) {
                db_event_params3 = null;
            } else {
                db_event_params3 = getDatabase().getEventParams(params.appId, "_v");
            }
            // With no stored "_f" (installed) or "_v" (type 1) entry, this is treated as the first
            // open and the first-open events are sent. Otherwise only "_cd" may be sent, and only
            // when cdEnabled is set.
            if (db_event_params3 == null) {
                // Rounded up to the next full hour.
                long long_ca = 3600000L * (comparedEventTime / 3600000L + 1);
                if (appType == 0) {
                    setUserAttribute(new ConditionalUserProperty("_fot", comparedEventTime, Long.valueOf(long_ca), "auto"), params);
                    refreshAlarm();
                    appContext.firstOpenTracker.recordFirstOpen(params.appId);
                    refreshAlarm();
                    checkInitialized();
                    Bundle bundle_send = new Bundle();
                    bundle_send.putLong("_c", 1L);
                    bundle_send.putLong("_r", 1L);
                    bundle_send.putLong("_uwa", 0L);
                    bundle_send.putLong("_pfo", 0L);
                    bundle_send.putLong("_sys", 0L);
                    bundle_send.putLong("_sysu", 0L);
                    if (appContext.config.isEnabledFor(params.appId, ConfigFlags.efficientEngagementReportingEnabled)) {
                        bundle_send.putLong("_et", 1L);
                    }
                    if (params.dacEnabled) {
                        bundle_send.putLong("_dac", 1L);
                    }
                    EventStore store = getDatabase();
                    String bundle_sendj = params.appId;
                    Preconditions.checkNotEmpty(bundle_sendj);
                    store.checkThread();
                    store.verifyInitialized();
                    // The counter is read before this first-open event is sent. Only a
                    // non-negative count is reported as "_pfo"; otherwise "_pfo" keeps its default
                    // of 0.
                    long firstOpenCountOnNthRetry = store.getCounter(bundle_sendj, "first_open_count");
                    // Without a PackageManager, "_fi" is not set and "_uwa", "_sys" and "_sysu"
                    // keep their defaults of 0.
                    if (appContext.context.getPackageManager() == null) {
                        appContext.getLogger().errorLogger.logWithArg("PackageManager is null, first open report might be inaccurate. appId", Logger.wrapString(params.appId));
                    } else {
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = DynamiteLoaderHolder.getLoader(appContext.context).getPackageInfo(params.appId, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            appContext.getLogger().errorLogger.logWithArgs("Package info is null, first open report might be inaccurate. appId", Logger.wrapString(params.appId), e);
                        }
                        if (packageInfo != null) {
                            long long_install_time = packageInfo.firstInstallTime;
                            // An install time of 0 skips "_fi" entirely. Equal install and update
                            // times give "_fi" = 1. Otherwise "_fi" is 0 and "_uwa" is 1, unless
                            // the uwaFirstOpenCountCheck flag is on and the stored first-open
                            // count is not zero.
                            if (long_install_time != 0) {
                                boolean first_case;
                                if (long_install_time == packageInfo.lastUpdateTime) {
                                    first_case = true;
                                } else {
                                    first_case = false;
                                    if (!appContext.config.isFlagEnabled(ConfigFlags.uwaFirstOpenCountCheck) || firstOpenCountOnNthRetry == 0L) {
                                        bundle_send.putLong("_uwa", 1L);
                                    }
                                }
                                setUserAttribute(new ConditionalUserProperty("_fi", comparedEventTime, Long.valueOf(first_case ? 1L : 0L), "auto"), params);
                            }
                        }
                        ApplicationInfo applicationInfo = null;
                        try {
                            applicationInfo = DynamiteLoaderHolder.getLoader(appContext.context).getApplicationInfo(params.appId, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            appContext.getLogger().errorLogger.logWithArgs("Application info is null, first open report might be inaccurate. appId", Logger.wrapString(params.appId), e);
                        }
                        if (applicationInfo != null) {
                            // Bit 1 is ApplicationInfo.FLAG_SYSTEM and bit 128 is
                            // FLAG_UPDATED_SYSTEM_APP.
                            if ((applicationInfo.flags & 1) != 0) {
                                bundle_send.putLong("_sys", 1L);
                            }
                            if ((applicationInfo.flags & 128) != 0) {
                                bundle_send.putLong("_sysu", 1L);
                            }
                        }
                    }
                    if (firstOpenCountOnNthRetry >= 0) {
                        bundle_send.putLong("_pfo", firstOpenCountOnNthRetry);
                    }
                    handleEvent(new TimestampedEvent("_f", new BundleWrapper(bundle_send), "auto", comparedEventTime), params);
                } else if (appType == 1) {
                    setUserAttribute(new ConditionalUserProperty("_fvt", comparedEventTime, Long.valueOf(long_ca), "auto"), params);
                    refreshAlarm();
                    checkInitialized();
                    Bundle bundle_send = new Bundle();
                    bundle_send.putLong("_c", 1L);
                    bundle_send.putLong("_r", 1L);
                    if (appContext.config.isEnabledFor(params.appId, ConfigFlags.efficientEngagementReportingEnabled)) {
                        bundle_send.putLong("_et", 1L);
                    }
                    if (params.dacEnabled) {
                        bundle_send.putLong("_dac", 1L);
                    }
                    handleEvent(new TimestampedEvent("_v", new BundleWrapper(bundle_send), "auto", comparedEventTime), params);
                }
                // A separate "_e" engagement event goes with the first-open event unless redundant
                // engagement removal is enabled for this app.
                if (!appContext.config.isEnabledFor(params.appId, ConfigFlags.redundantEngagementRemovalEnabled)) {
                    Bundle bundle_send = new Bundle();
                    bundle_send.putLong("_et", 1L);
                    if (appContext.config.isEnabledFor(params.appId, ConfigFlags.efficientEngagementReportingEnabled)) {
                        bundle_send.putLong("_fr", 1L);
                    }
                    handleEvent(new TimestampedEvent("_e", new BundleWrapper(bundle_send), "auto", comparedEventTime), params);
                }
            } else if (params.cdEnabled) {
                Bundle bundle_send = new Bundle();
                handleEvent(new TimestampedEvent("_cd", new BundleWrapper(bundle_send), "auto", comparedEventTime), params);
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * Removes the stored conditional property for the pinned record and, if that property was
     * active, the user attribute it had set. It then logs the request's triggered event using the
     * stored property's origin. A missing property is only warned about, though the app record is
     * still refreshed and committed.
     */
    public final void removeConditionalUserProperty(ConditionalUserProperty3 setup_extra, EventRecord params) {
        Objects.requireNonNull(setup_extra, "null reference");
        Preconditions.checkNotEmpty(setup_extra.appId);
        Objects.requireNonNull(setup_extra.property, "null reference");
        Preconditions.checkNotEmpty(setup_extra.property.name);
        refreshAlarm();
        checkInitialized();
        if (!hasEventData(params)) {
            return;
        }
        if (!params.pinned) {
            updateAppRecord(params);
            return;
        }
        getDatabase().beginTransaction();
        try {
            updateAppRecord(params);
            ConditionalUserProperty3 setup_extra_existing = getDatabase().getConditionalProperty(setup_extra.appId, setup_extra.property.name);
            if (setup_extra_existing != null) {
                appContext.getLogger().debugLogger.logWithArgs("Removing conditional user property", setup_extra.appId, appContext.getNameFormatter().formatPropertyName(setup_extra.property.name));
                getDatabase().deleteConditionalProperty(setup_extra.appId, setup_extra.property.name);
                if (setup_extra_existing.active) {
                    getDatabase().deleteUserAttribute(setup_extra.appId, setup_extra.property.name);
                }
                TimestampedEvent setup_extra_apl_extra = setup_extra.triggeredEvent;
                if (setup_extra_apl_extra != null) {
                    // A triggered event without params is logged with a null bundle.
                    Bundle bundle = setup_extra_apl_extra.params != null ? setup_extra_apl_extra.params.toBundle() : null;
                    BundleConverter converter = appContext.getBundleConverter();
                    String appId = setup_extra.appId;
                    TimestampedEvent triggeredEvent = setup_extra.triggeredEvent;
                    logEvent(converter.createEvent(appId, triggeredEvent.name, bundle, setup_extra_existing.origin, triggeredEvent.timestamp, true,
                            ServiceLocator.isEnabled() && appContext.config.isFlagEnabled(ConfigFlags.conditionalRemovalFlag)), params);
                }
            } else {
                appContext.getLogger().warnLogger.logWithArgs("Conditional user property doesn't exist", Logger.wrapString(setup_extra.appId), appContext.getNameFormatter().formatPropertyName(setup_extra.property.name));
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * Loads or creates the app record for bVar.appId and copies the request's fields into it.
     * Empty or null strings, and a lastModified or position of 0, leave the stored value
     * unchanged. The record is saved only when something changed, and it is returned in either
     * case.
     */
    public final PendingBatch updateAppRecord(EventRecord bVar) {
        refreshAlarm();
        checkInitialized();
        Objects.requireNonNull(bVar, "null reference");
        Preconditions.checkNotEmpty(bVar.appId);
        PendingBatch database_pendingBatch = getDatabase().getPendingBatch(bVar.appId);
        ConsentSettings consentSettings = ConsentSettings.DEFAULT;
        if (FeatureFlags.isEnabled() && appContext.config.isFlagEnabled(ConfigFlags.serviceConsentStateV1W36)) {
            consentSettings = getConsentState(bVar.appId).combine(ConsentSettings.fromString(bVar.consent));
        }
        String database_pendingBatch_curLabel;
        // Under the consent flag, denied ad storage blanks the looked-up description. The stored
        // description is then left alone rather than compared.
        if (FeatureFlags.isEnabled() && appContext.config.isFlagEnabled(ConfigFlags.serviceConsentStateV1W36) && !consentSettings.isAdStorageNotDenied()) {
            database_pendingBatch_curLabel = "";
        } else {
            database_pendingBatch_curLabel = appRecordHelper.lookupDescription(bVar.appId);
        }

        // This path sets every field without comparing first. Whether to save is decided by the
        // record's own dirty flag, and the method returns before the field-by-field comparison
        // below.
        if (((ModifiedAppInfoFlag) ModifiedAppInfoFlagHolder.INSTANCE.get()).isEnabled() && appContext.config.isFlagEnabled(ConfigFlags.useAppinfoModified)) {
            if (database_pendingBatch == null) {
                database_pendingBatch = new PendingBatch(appContext, bVar.appId);
                if (FeatureFlags.isEnabled() && appContext.config.isFlagEnabled(ConfigFlags.serviceConsentStateV1W36)) {
                    if (consentSettings.isAnalyticsStorageNotDenied()) {
                        database_pendingBatch.setAppName(getConsentString(consentSettings));
                    }

                    if (consentSettings.isAdStorageNotDenied()) {
                        database_pendingBatch.setDescription(database_pendingBatch_curLabel);
                    }
                } else {
                    database_pendingBatch.setAppName(randomHexId());
                    database_pendingBatch.setDescription(database_pendingBatch_curLabel);
                }
            } else {
                // A new description means a new app name as well: random when the consent flag is
                // off, otherwise built from the consent settings.
                if ((FeatureFlags.isEnabled() && appContext.config.isFlagEnabled(ConfigFlags.serviceConsentStateV1W36) && !consentSettings.isAdStorageNotDenied()) || database_pendingBatch_curLabel.equals(database_pendingBatch.getDescription())) {
                    if (FeatureFlags.isEnabled() && appContext.config.isFlagEnabled(ConfigFlags.serviceConsentStateV1W36) && TextUtils.isEmpty(database_pendingBatch.getAppName()) && consentSettings.isAnalyticsStorageNotDenied()) {
                        database_pendingBatch.setAppName(getConsentString(consentSettings));
                    }
                } else {
                    database_pendingBatch.setDescription(database_pendingBatch_curLabel);
                    String rdmAppName;
                    if (!FeatureFlags.isEnabled() || !appContext.config.isFlagEnabled(ConfigFlags.serviceConsentStateV1W36)) {
                        rdmAppName = randomHexId();
                    } else {
                        rdmAppName = getConsentString(consentSettings);
                    }
                    database_pendingBatch.setAppName(rdmAppName);
                }
            }
            database_pendingBatch.setAlias(bVar.alias);
            database_pendingBatch.setCategory(bVar.category);
            if (ExperimentFlags.isEnabled() && appContext.config.isEnabledFor(database_pendingBatch.getAppId(), ConfigFlags.gaAppId)) {
                database_pendingBatch.setCoverImage(bVar.coverImage);
            }
            if (!TextUtils.isEmpty(bVar.iconUrl)) {
                database_pendingBatch.setIconUrl(bVar.iconUrl);
            }
            if (bVar.lastModified != 0) {
                database_pendingBatch.setLastModified(bVar.lastModified);
            }
            if (!TextUtils.isEmpty(bVar.label)) {
                database_pendingBatch.setLabel(bVar.label);
            }
            database_pendingBatch.setCreatedAt(bVar.createdAt);
            if (bVar.note != null) {
                database_pendingBatch.setNote(bVar.note);
            }
            database_pendingBatch.setTargetDate(bVar.targetDate);
            database_pendingBatch.setPinned(bVar.pinned);
            if (!TextUtils.isEmpty(bVar.pendingMessage)) {
                database_pendingBatch.setPendingMessage(bVar.pendingMessage);
            }

            // While androidIdDeleteFeature is on, the reminder time is never copied into the
            // record.
            if (!appContext.config.isFlagEnabled(ConfigFlags.androidIdDeleteFeature)) {
                database_pendingBatch.setReminderTime(bVar.reminderTime);
            }
            database_pendingBatch.setHidden(bVar.hidden);
            database_pendingBatch.setArchived(bVar.archived);
            database_pendingBatch.setStarred(bVar.npaFlag);
            database_pendingBatch.setPosition(bVar.position);

            database_pendingBatch.host.getScheduler().checkThread();

            if (database_pendingBatch.dirty) {
                getDatabase().savePendingBatch(database_pendingBatch);
            }

            return database_pendingBatch;
        }

        if (FeatureFlags.isEnabled() && appContext.config.isFlagEnabled(ConfigFlags.serviceConsentStateV1W36)) {
            consentSettings = getConsentState(bVar.appId).combine(ConsentSettings.fromString(bVar.consent));
        }
        // Tracks whether the record changed and has to be saved.
        boolean CallGetDatabasePutMethod;
        if (database_pendingBatch == null) {
            database_pendingBatch = new PendingBatch(appContext, bVar.appId);
            if (FeatureFlags.isEnabled() && appContext.config.isFlagEnabled(ConfigFlags.serviceConsentStateV1W36)) {
                if (consentSettings.isAnalyticsStorageNotDenied()) {
                    database_pendingBatch.setAppName(getConsentString(consentSettings));
                }
                if (consentSettings.isAdStorageNotDenied()) {
                    database_pendingBatch.setDescription(database_pendingBatch_curLabel);
                }
            } else {
                database_pendingBatch.setAppName(randomHexId());
                database_pendingBatch.setDescription(database_pendingBatch_curLabel);
            }
            CallGetDatabasePutMethod = true;
        } else {
            if ((FeatureFlags.isEnabled() && appContext.config.isFlagEnabled(ConfigFlags.serviceConsentStateV1W36) && !consentSettings.isAdStorageNotDenied()) || database_pendingBatch_curLabel.equals(database_pendingBatch.getDescription())) {
                if (FeatureFlags.isEnabled() && appContext.config.isFlagEnabled(ConfigFlags.serviceConsentStateV1W36) && TextUtils.isEmpty(database_pendingBatch.getAppName()) && consentSettings.isAnalyticsStorageNotDenied()) {
                    database_pendingBatch.setAppName(getConsentString(consentSettings));
                    CallGetDatabasePutMethod = true;
                } else {
                    CallGetDatabasePutMethod = false;
                }
            } else {
                database_pendingBatch.setDescription(database_pendingBatch_curLabel);
                // Under the consent flag, denied analytics storage keeps the existing app name
                // even though the description changed.
                if (!FeatureFlags.isEnabled() || !appContext.config.isFlagEnabled(ConfigFlags.serviceConsentStateV1W36)) {
                    database_pendingBatch.setAppName(randomHexId());
                } else if (consentSettings.isAnalyticsStorageNotDenied()) {
                    database_pendingBatch.setAppName(getConsentString(consentSettings));
                }
                CallGetDatabasePutMethod = true;
            }
        }

        if (!TextUtils.equals(bVar.alias, database_pendingBatch.getAlias())) {
            database_pendingBatch.setAlias(bVar.alias);
            CallGetDatabasePutMethod = true;
        }

        if (!TextUtils.equals(bVar.category, database_pendingBatch.getCategory())) {
            database_pendingBatch.setCategory(bVar.category);
            CallGetDatabasePutMethod = true;
        }

        if ((ExperimentFlags.isEnabled() && appContext.config.isEnabledFor(database_pendingBatch.getAppId(), ConfigFlags.gaAppId)) && !TextUtils.equals(bVar.coverImage, database_pendingBatch.getCoverImage())) {
            database_pendingBatch.setCoverImage(bVar.coverImage);
            CallGetDatabasePutMethod = true;
        }

        if (!TextUtils.isEmpty(bVar.iconUrl) && !bVar.iconUrl.equals(database_pendingBatch.getIconUrl())) {
            database_pendingBatch.setIconUrl(bVar.iconUrl);
            CallGetDatabasePutMethod = true;
        }

        if (bVar.lastModified != 0 && bVar.lastModified != database_pendingBatch.getLastModified()) {
            database_pendingBatch.setLastModified(bVar.lastModified);
            CallGetDatabasePutMethod = true;
        }

        if (!TextUtils.isEmpty(bVar.label) && !bVar.label.equals(database_pendingBatch.getLabel())) {
            database_pendingBatch.setLabel(bVar.label);
            CallGetDatabasePutMethod = true;
        }

        if (bVar.createdAt != database_pendingBatch.getCreatedAt()) {
            database_pendingBatch.setCreatedAt(bVar.createdAt);
            CallGetDatabasePutMethod = true;
        }

        if (bVar.note != null && !bVar.note.equals(database_pendingBatch.getNote())) {
            database_pendingBatch.setNote(bVar.note);
            CallGetDatabasePutMethod = true;
        }

        if (bVar.targetDate != database_pendingBatch.getTargetDate()) {
            database_pendingBatch.setTargetDate(bVar.targetDate);
            CallGetDatabasePutMethod = true;
        }

        if (bVar.pinned != database_pendingBatch.isPinned()) {
            database_pendingBatch.setPinned(bVar.pinned);
            CallGetDatabasePutMethod = true;
        }

        if (!TextUtils.isEmpty(bVar.pendingMessage)) {
            String str_a_pending_message = bVar.pendingMessage;
            // The thread check runs before the stored pendingMessage field is read directly.
            database_pendingBatch.host.getScheduler().checkThread();
            if (!str_a_pending_message.equals(database_pendingBatch.pendingMessage)) {
                database_pendingBatch.setPendingMessage(bVar.pendingMessage);
                CallGetDatabasePutMethod = true;
            }
        }

        if (!appContext.config.isFlagEnabled(ConfigFlags.androidIdDeleteFeature) && bVar.reminderTime != database_pendingBatch.getReminderTime()) {
            database_pendingBatch.setReminderTime(bVar.reminderTime);
            CallGetDatabasePutMethod = true;
        }

        if (bVar.hidden != database_pendingBatch.isHidden()) {
            database_pendingBatch.setHidden(bVar.hidden);
            CallGetDatabasePutMethod = true;
        }

        if (bVar.archived != database_pendingBatch.isArchived()) {
            database_pendingBatch.setArchived(bVar.archived);
            CallGetDatabasePutMethod = true;
        }

        if (bVar.npaFlag != database_pendingBatch.getStarred()) {
            database_pendingBatch.setStarred(bVar.npaFlag);
            CallGetDatabasePutMethod = true;
        }

        // A position of 0 never replaces a stored position, so 0 cannot be saved over a non-zero
        // one.
        if (bVar.position != 0 && bVar.position != database_pendingBatch.getPosition()) {
            database_pendingBatch.setPosition(bVar.position);
            CallGetDatabasePutMethod = true;
        }

        if (CallGetDatabasePutMethod) {
            getDatabase().savePendingBatch(database_pendingBatch);
        }

        return database_pendingBatch;
    }
}
