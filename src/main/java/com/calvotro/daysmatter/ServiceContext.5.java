package com.calvotro.daysmatter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceContext implements ServiceHost {
    public static volatile ServiceContext instance;
    public ServiceBridge serviceBridge;
    public ConfigFetcher configFetcher;
    public ServiceStatus serviceStatus;
    public FileChannel fileChannel;
    public FileLock fileLock;
    public boolean initialized = false;
    public final EventListener eventListener = new ServiceEventListener(this);
    public final AppContext appContext;
    public long lastTimestamp;
    public ClientConfig clientConfig;

    /**
     * Bundles the oldest raw events of one app that share one metadata fingerprint into a single
     * upload bundle, saves it and deletes the consumed raw rows. Returns false only when no event
     * was read; an empty read still commits.
     */
    public final boolean bundleRawEvents(long maxRowId) {
        // Everything below runs in one transaction: building and saving the bundle, updating
        // aggregates and app info, and deleting the consumed raw rows. An exception skips
        // setTransactionSuccessful, so endTransaction rolls all of it back.
        getDatabase().beginTransaction();
        try {
            RateWindow batch = new RateWindow();
            EventStore store = getDatabase();
            // This field is used as an upper bound on raw_events rowid. A value of -1 means no
            // bound, and then both the placeholder and its argument are left out.
            long rowIdLimit = lastTimestamp;
            Checks.checkNotNull(batch);
            store.assertOnWorkerThread();
            store.assertReady();
            // No app is requested, so the oldest app with a fetched config is picked.
            String requestedAppId = null;
            String selectedAppId = null;
            Cursor cursor = null;
            try {
                SQLiteDatabase database = store.getWritableDatabase();
                readRawEvents:
                {
                    String fingerprint;
                    if (TextUtils.isEmpty(requestedAppId)) {
                        String[] args;
                        if (rowIdLimit != -1L) {
                            args = new String[]{String.valueOf(rowIdLimit), String.valueOf(maxRowId)};
                        } else {
                            args = new String[]{String.valueOf(maxRowId)};
                        }
                        String rowIdFilter;
                        if (rowIdLimit != -1L) {
                            rowIdFilter = "rowid <= ? and ";
                        } else {
                            rowIdFilter = "";
                        }
                        // The argument order must follow the placeholders. With a rowid bound the
                        // args are [rowid bound, maxRowId]; without one they are [maxRowId].
                        // maxRowId is always bound to the config_fetched_time placeholder, never
                        // to a rowid.
                        cursor = database.rawQuery(new StringBuilder(rowIdFilter.length() + 148)
                                .append("select app_id, metadata_fingerprint from raw_events where ")
                                .append(rowIdFilter)
                                .append("app_id in (select app_id from apps where config_fetched_time >= ?) order by rowid limit 1;")
                                .toString(), args);
                        if (!cursor.moveToFirst()) {
                            break readRawEvents;
                        }
                        selectedAppId = cursor.getString(0);
                        fingerprint = cursor.getString(1);
                        cursor.close();
                    } else {
                        String[] args;
                        if (rowIdLimit != -1L) {
                            args = new String[]{requestedAppId, String.valueOf(rowIdLimit)};
                        } else {
                            args = new String[]{requestedAppId};
                        }
                        String rowIdFilter;
                        if (rowIdLimit != -1L) {
                            rowIdFilter = " and rowid <= ?";
                        } else {
                            rowIdFilter = "";
                        }
                        cursor = database.rawQuery(new StringBuilder(rowIdFilter.length() + 84)
                                .append("select metadata_fingerprint from raw_events where app_id = ?")
                                .append(rowIdFilter)
                                .append(" order by rowid limit 1;")
                                .toString(), args);
                        if (!cursor.moveToFirst()) {
                            break readRawEvents;
                        }
                        fingerprint = cursor.getString(0);
                        cursor.close();
                        selectedAppId = requestedAppId;
                    }

                    // Up to two rows are fetched so the duplicate check below can see a second
                    // metadata record for the same app and fingerprint.
                    cursor = database.query("raw_events_metadata", new String[]{"metadata"},
                            "app_id = ? and metadata_fingerprint = ?", new String[]{selectedAppId, fingerprint},
                            null, null, "rowid", "2");
                    if (!cursor.moveToFirst()) {
                        store.getLogger().error()
                                .logArg("Raw event metadata record is missing. appId", Logger.safeAppId(selectedAppId));
                        break readRawEvents;
                    }
                    byte[] metadataBlob = cursor.getBlob(0);
                    UploadBundle metadata;
                    try {
                        metadata = (UploadBundle) BundleHelper.parseInto(UploadBundle.newBuilder(), metadataBlob).build();
                    } catch (IOException e) {
                        store.getLogger().error()
                                .logArgs("Data loss. Failed to merge raw event metadata. appId",
                                        Logger.safeAppId(selectedAppId), e);
                        break readRawEvents;
                    }
                    if (cursor.moveToNext()) {
                        store.getLogger().warning()
                                .logArg("Get multiple raw event metadata records, expected one. appId",
                                        Logger.safeAppId(selectedAppId));
                    }
                    cursor.close();
                    batch.listener(metadata);

                    String selection;
                    String[] selectionArgs;
                    if (rowIdLimit == -1L) {
                        selection = "app_id = ? and metadata_fingerprint = ?";
                        selectionArgs = new String[]{selectedAppId, fingerprint};
                    } else {
                        selection = "app_id = ? and metadata_fingerprint = ? and rowid <= ?";
                        selectionArgs = new String[]{selectedAppId, fingerprint, String.valueOf(rowIdLimit)};
                    }
                    // Only rows with the selected fingerprint are read, in rowid order, so every
                    // event in the bundle shares the metadata parsed above.
                    cursor = database.query("raw_events", new String[]{"rowid", "name", "timestamp", "data"},
                            selection, selectionArgs, null, null, "rowid", null);
                    if (!cursor.moveToFirst()) {
                        store.getLogger().warning()
                                .logArg("Raw event data disappeared while in transaction. appId",
                                        Logger.safeAppId(selectedAppId));
                        break readRawEvents;
                    }
                    do {
                        long rowId = cursor.getLong(0);
                        byte[] eventBlob = cursor.getBlob(3);
                        EventBundle.Builder rawEvent;
                        try {
                            rawEvent = BundleHelper.parseInto(EventBundle.newBuilder(), eventBlob);
                        } catch (IOException e) {
                            store.getLogger().error()
                                    .logArgs("Data loss. Failed to merge raw event. appId",
                                            Logger.safeAppId(selectedAppId), e);
                            // In a do-while, continue still evaluates the loop condition, so the
                            // cursor advances and the unparsable row is skipped.
                            continue;
                        }
                        rawEvent.setName(cursor.getString(1));
                        rawEvent.setTimestamp(cursor.getLong(2));
                        // The batch refuses further events once it is full.
                        if (!batch.add(rowId, (EventBundle) rawEvent.build())) {
                            // Once the batch is full, the remaining rows stay in raw_events for a
                            // later call.
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                store.getLogger().error()
                        .logArgs("Data loss. Error selecting raw event. appId", Logger.safeAppId(selectedAppId), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            List<EventBundle> events = batch.events;
            // Nothing was read, so the transaction commits without changes and the caller learns
            // that no bundle was made.
            if (events == null || events.isEmpty()) {
                getDatabase().setTransactionSuccessful();
                return false;
            }

            // The metadata serves as a template. Its events are cleared, and only events that
            // survive filtering are added back, in batch order.
            UploadBundle.Builder bundleBuilder = batch.metadata.toBuilder();
            bundleBuilder.clearEvents();
            boolean sessionEngagement = appContext.getConfig()
                    .isEnabled(batch.metadata.getAppId(), ConfigFlags.SESSION_ENGAGEMENT);
            int screenViewIndex = -1;
            boolean realtime = false;
            int eventCount = 0;
            EventBundle.Builder lastEngagement = null;
            EventBundle.Builder lastScreenView = null;
            int engagementIndex = -1;
            long engagementTime = 0L;
            // index walks the batch, while eventCount counts events actually added to
            // bundleBuilder; they differ once blacklisted events are skipped. screenViewIndex and
            // engagementIndex are positions in bundleBuilder, so they take eventCount.
            for (int index = 0; index < batch.events.size(); index++) {
                EventBundle.Builder eventBuilder = batch.events.get(index).toBuilder();
                // A blacklisted event is left out of the bundle, but its rowid stays in the batch,
                // so its raw row is still deleted below.
                if (getClientConfig().isBlacklisted(batch.metadata.getAppId(), eventBuilder.getName())) {
                    appContext.getLogger().warning()
                            .logArgs("Dropping blacklisted raw event. appId",
                                    Logger.safeAppId(batch.metadata.getAppId()),
                                    appContext.getNameFormatter().formatEventName(eventBuilder.getName()));
                    // No error event is logged when reporting is suppressed or silent for the app,
                    // or when the dropped event is itself _err, so dropping an error event never
                    // creates another one.
                    if (!getClientConfig().isErrorEventSuppressed(batch.metadata.getAppId())
                            && !getClientConfig().isBlacklistSilent(batch.metadata.getAppId())
                            && !"_err".equals(eventBuilder.getName())) {
                        appContext.getUtils()
                                .logErrorEvent(eventListener, batch.metadata.getAppId(), 11, "_ev",
                                        eventBuilder.getName(), 0);
                    }
                    continue;
                }

                if (AdImpressionFeature.isEnabled() && appContext.getConfig()
                        .isEnabled(batch.metadata.getAppId(), ConfigFlags.RENAME_AD_IMPRESSION)
                        && eventBuilder.getName().equals(EventNames.toFullName("_ai"))) {
                    eventBuilder.setName("_ai");
                    appContext.getLogger().verbose().log("Renaming ad_impression to _ai");
                    // The parameter scan runs only when this log level is enabled; it changes
                    // nothing in the event.
                    if (appContext.getLogger().isLoggable(5)) {
                        for (int p = 0; p < eventBuilder.getParamCount(); p++) {
                            if ("ad_platform".equals(eventBuilder.getParam(p).getName())
                                    && !TextUtils.isEmpty(eventBuilder.getParam(p).getStringValue())
                                    && "admob".equalsIgnoreCase(eventBuilder.getParam(p).getStringValue())) {
                                appContext.getLogger().appWarning()
                                        .log("AdMob ad impression logged from app. Potentially duplicative.");
                            }
                        }
                    }
                }

                boolean isConversion = getClientConfig()
                        .isConversionEvent(batch.metadata.getAppId(), eventBuilder.getName());
                boolean markEvent = true;
                // Non-conversion events are marked only when their name is _in, _ui or _ug; every
                // other name skips the marking block.
                if (!isConversion) {
                    getBundleHelper();
                    String eventName = eventBuilder.getName();
                    Checks.checkNotEmpty(eventName);
                    switch (eventName) {
                        case "_in":
                        case "_ui":
                        case "_ug":
                            markEvent = true;
                            break;
                        default:
                            markEvent = false;
                            break;
                    }
                }
                if (markEvent) {
                    boolean hasConversionParam = false;
                    boolean hasRealtimeParam = false;
                    // An existing _c or _r parameter is set to 1 in place, so marking never adds a
                    // second copy.
                    for (int p = 0; p < eventBuilder.getParamCount(); p++) {
                        if ("_c".equals(eventBuilder.getParam(p).getName())) {
                            BundleParam.Builder paramBuilder = eventBuilder.getParam(p).toBuilder();
                            paramBuilder.setIntValue(1L);
                            eventBuilder.setParam(p, (BundleParam) paramBuilder.build());
                            hasConversionParam = true;
                        } else if ("_r".equals(eventBuilder.getParam(p).getName())) {
                            BundleParam.Builder paramBuilder = eventBuilder.getParam(p).toBuilder();
                            paramBuilder.setIntValue(1L);
                            eventBuilder.setParam(p, (BundleParam) paramBuilder.build());
                            hasRealtimeParam = true;
                        }
                    }
                    if (!hasConversionParam && isConversion) {
                        appContext.getLogger().verbose()
                                .logArg("Marking event as conversion",
                                        appContext.getNameFormatter().formatEventName(eventBuilder.getName()));
                        BundleParam.Builder paramBuilder = BundleParam.newBuilder();
                        paramBuilder.setName("_c");
                        paramBuilder.setIntValue(1L);
                        eventBuilder.addParam(paramBuilder);
                    }
                    // Every marked event gets _r, while _c is added only to conversions.
                    if (!hasRealtimeParam) {
                        appContext.getLogger().verbose()
                                .logArg("Marking event as real-time",
                                        appContext.getNameFormatter().formatEventName(eventBuilder.getName()));
                        BundleParam.Builder paramBuilder = BundleParam.newBuilder();
                        paramBuilder.setName("_r");
                        paramBuilder.setIntValue(1L);
                        eventBuilder.addParam(paramBuilder);
                    }
                    // The comparison is strict, so a daily count equal to the limit still counts
                    // as real-time. Any single real-time event makes the whole bundle real-time
                    // when it is saved.
                    if (getDatabase().getDailyCounts(getCurrentDay(), batch.metadata.getAppId(), false, true)
                            .realtimeEventCount
                            > appContext.getConfig().getRealtimeLimit(batch.metadata.getAppId())) {
                        removeParamByName(eventBuilder, "_r");
                    } else {
                        realtime = true;
                    }
                    // Over the daily conversion limit, an event that already has _err just loses
                    // _c. Otherwise _c becomes _err in the same position, so the parameter order
                    // is kept.
                    if (MeasurementUtils.countsTowardConversionLimit(eventBuilder.getName()) && isConversion
                            && getDatabase().getDailyCounts(getCurrentDay(), batch.metadata.getAppId(), true, false)
                            .conversionCount > appContext.getConfig()
                            .getIntValue(batch.metadata.getAppId(), ConfigFlags.MAX_CONVERSIONS)) {
                        appContext.getLogger().warning()
                                .logArg("Too many conversions. Not logging as conversion. appId",
                                        Logger.safeAppId(batch.metadata.getAppId()));
                        boolean hasErrorParam = false;
                        int conversionParamIndex = -1;
                        BundleParam.Builder conversionParam = null;
                        for (int p = 0; p < eventBuilder.getParamCount(); p++) {
                            BundleParam param = eventBuilder.getParam(p);
                            if ("_c".equals(param.getName())) {
                                conversionParam = param.toBuilder();
                                conversionParamIndex = p;
                            } else if ("_err".equals(param.getName())) {
                                hasErrorParam = true;
                            }
                        }
                        if (hasErrorParam && conversionParam != null) {
                            eventBuilder.removeParam(conversionParamIndex);
                        } else if (conversionParam != null) {
                            // Turn the conversion marker into an error marker.
                            BundleParam.Builder errorParam = (BundleParam.Builder) conversionParam.clone();
                            errorParam.setName("_err");
                            errorParam.setIntValue(10L);
                            eventBuilder.setParam(conversionParamIndex, (BundleParam) errorParam.build());
                        } else {
                            appContext.getLogger().error()
                                    .logArg("Did not find conversion parameter. appId",
                                            Logger.safeAppId(batch.metadata.getAppId()));
                        }
                    }
                }

                if (isConversion) {
                    // Indexes are found in a copy taken before any removal. The value parameter is
                    // removed by that index first, and _c is removed by name after that, so a
                    // shifted index is never used.
                    List<BundleParam> params = new ArrayList<>(eventBuilder.getParamsList());
                    int valueIndex = -1;
                    int currencyIndex = -1;
                    for (int p = 0; p < params.size(); p++) {
                        if ("value".equals(params.get(p).getName())) {
                            valueIndex = p;
                        } else if ("currency".equals(params.get(p).getName())) {
                            currencyIndex = p;
                        }
                    }
                    if (valueIndex != -1) {
                        if (!params.get(valueIndex).hasIntValue() && !params.get(valueIndex).hasDoubleValue()) {
                            appContext.getLogger().appWarning()
                                    .log("Value must be specified with a numeric type.");
                            eventBuilder.removeParam(valueIndex);
                            removeParamByName(eventBuilder, "_c");
                            addErrorEvent(eventBuilder, 18, "value");
                        } else {
                            // A value needs a currency made of three letters.
                            boolean invalidCurrency;
                            if (currencyIndex == -1) {
                                invalidCurrency = true;
                            } else {
                                String currency = params.get(currencyIndex).getStringValue();
                                // length() counts UTF-16 units, so three letters outside the basic
                                // plane give 6 and fail. "USD" and "usd" pass, while "US1" fails
                                // on the digit.
                                if (currency.length() != 3) {
                                    invalidCurrency = true;
                                } else {
                                    invalidCurrency = false;
                                    for (int c = 0; c < currency.length(); ) {
                                        int codePoint = currency.codePointAt(c);
                                        if (!Character.isLetter(codePoint)) {
                                            invalidCurrency = true;
                                            break;
                                        }
                                        c += Character.charCount(codePoint);
                                    }
                                }
                            }
                            if (invalidCurrency) {
                                appContext.getLogger().appWarning()
                                        .log("Value parameter discarded. You must also supply a 3-letter ISO_4217 currency code in the currency parameter.");
                                eventBuilder.removeParam(valueIndex);
                                removeParamByName(eventBuilder, "_c");
                                addErrorEvent(eventBuilder, 19, "currency");
                            }
                        }
                    }
                }

                // An _e and a _vs within 1000 ms of each other, in either order, are merged only
                // when their session ids match. Events already carrying _fr (for _e) or _et (for
                // _vs) are not merge candidates.
                if (appContext.getConfig().isEnabled(batch.metadata.getAppId(), ConfigFlags.MERGE_SCREEN_VIEWS)) {
                    if ("_e".equals(eventBuilder.getName())) {
                        getBundleHelper();
                        if (BundleHelper.findParam((EventBundle) eventBuilder.build(), "_fr") == null) {
                            if (lastScreenView != null
                                    && Math.abs(lastScreenView.getTimestamp() - eventBuilder.getTimestamp()) <= 1000L) {
                                EventBundle.Builder screenView = (EventBundle.Builder) lastScreenView.clone();
                                if (hasMatchingSessionId(eventBuilder, screenView)) {
                                    // The event was added to the bundle as a built copy, so a
                                    // changed clone has to be written back at its bundle position.
                                    bundleBuilder.setEvent(screenViewIndex, screenView);
                                    lastEngagement = null;
                                    lastScreenView = null;
                                } else {
                                    lastEngagement = eventBuilder;
                                    engagementIndex = eventCount;
                                }
                            } else {
                                lastEngagement = eventBuilder;
                                engagementIndex = eventCount;
                            }
                        }
                    } else if ("_vs".equals(eventBuilder.getName())) {
                        getBundleHelper();
                        if (BundleHelper.findParam((EventBundle) eventBuilder.build(), "_et") == null) {
                            if (lastEngagement != null
                                    && Math.abs(lastEngagement.getTimestamp() - eventBuilder.getTimestamp()) <= 1000L) {
                                EventBundle.Builder engagement = (EventBundle.Builder) lastEngagement.clone();
                                if (hasMatchingSessionId(engagement, eventBuilder)) {
                                    bundleBuilder.setEvent(engagementIndex, engagement);
                                    lastEngagement = null;
                                    lastScreenView = null;
                                } else {
                                    lastScreenView = eventBuilder;
                                    screenViewIndex = eventCount;
                                }
                            } else {
                                lastScreenView = eventBuilder;
                                screenViewIndex = eventCount;
                            }
                        }
                    } else if (appContext.getConfig()
                            .isEnabled(batch.metadata.getAppId(), ConfigFlags.MERGE_AD_BREAKS)
                            && "_ab".equals(eventBuilder.getName())) {
                        getBundleHelper();
                        // Within 4000 ms of the last engagement, the engagement's duration is
                        // added to the ad break and the engagement is marked with _fr. The
                        // engagement's screen name, class and id are copied onto the ad break.
                        if (BundleHelper.findParam((EventBundle) eventBuilder.build(), "_et") == null
                                && lastEngagement != null
                                && Math.abs(lastEngagement.getTimestamp() - eventBuilder.getTimestamp()) <= 4000L) {
                            EventBundle.Builder engagement = (EventBundle.Builder) lastEngagement.clone();
                            mergeEventDuration(engagement, eventBuilder);
                            Checks.checkArgument("_e".equals(engagement.getName()));
                            getBundleHelper();
                            BundleParam screenName = BundleHelper.findParam((EventBundle) engagement.build(), "_sn");
                            getBundleHelper();
                            BundleParam screenClass = BundleHelper.findParam((EventBundle) engagement.build(), "_sc");
                            getBundleHelper();
                            BundleParam screenId = BundleHelper.findParam((EventBundle) engagement.build(), "_si");
                            String screenNameValue;
                            if (screenName != null) {
                                screenNameValue = screenName.getStringValue();
                            } else {
                                screenNameValue = "";
                            }
                            // Screen name and class are copied only when non-empty, but the screen
                            // id is copied whenever the parameter exists.
                            if (!TextUtils.isEmpty(screenNameValue)) {
                                getBundleHelper();
                                BundleHelper.setParam(eventBuilder, "_sn", screenNameValue);
                            }
                            String screenClassValue;
                            if (screenClass != null) {
                                screenClassValue = screenClass.getStringValue();
                            } else {
                                screenClassValue = "";
                            }
                            if (!TextUtils.isEmpty(screenClassValue)) {
                                getBundleHelper();
                                BundleHelper.setParam(eventBuilder, "_sc", screenClassValue);
                            }
                            if (screenId != null) {
                                getBundleHelper();
                                BundleHelper.setParam(eventBuilder, "_si", screenId.getIntValue());
                            }
                            bundleBuilder.setEvent(engagementIndex, engagement);
                            lastEngagement = null;
                        }
                    }
                }

                // With session engagement off, durations are summed per _e event here. With it on,
                // they are summed after the loop instead.
                if (!sessionEngagement && "_e".equals(eventBuilder.getName())) {
                    if (eventBuilder.getParamCount() == 0) {
                        appContext.getLogger().warning()
                                .logArg("Engagement event does not contain any parameters. appId",
                                        Logger.safeAppId(batch.metadata.getAppId()));
                    } else {
                        getBundleHelper();
                        Long duration = (Long) BundleHelper.getParamValue((EventBundle) eventBuilder.build(), "_et");
                        if (duration != null) {
                            engagementTime += duration;
                        } else {
                            appContext.getLogger().warning()
                                    .logArg("Engagement event does not include duration. appId",
                                            Logger.safeAppId(batch.metadata.getAppId()));
                        }
                    }
                }

                batch.events.set(index, (EventBundle) eventBuilder.build());
                eventCount++;
                bundleBuilder.addEvent(eventBuilder);
            }

            if (sessionEngagement) {
                // Removing at i shifts the next event into i. i-- and eventCount-- keep the walk
                // from skipping it and keep eventCount equal to the bundle size.
                for (int i = 0; i < eventCount; i++) {
                    EventBundle event = bundleBuilder.getEvent(i);
                    if ("_e".equals(event.getName())) {
                        getBundleHelper();
                        if (BundleHelper.findParam(event, "_fr") != null) {
                            // Already merged into another event.
                            bundleBuilder.removeEvent(i);
                            eventCount--;
                            i--;
                            continue;
                        }
                    }
                    getBundleHelper();
                    BundleParam durationParam = BundleHelper.findParam(event, "_et");
                    if (durationParam != null) {
                        Long duration;
                        if (durationParam.hasIntValue()) {
                            duration = durationParam.getIntValue();
                        } else {
                            duration = null;
                        }
                        // Only positive integer durations are summed; a double, zero or negative
                        // _et adds nothing.
                        if (duration != null && duration > 0L) {
                            engagementTime += duration;
                        }
                    }
                }
            }
            updateEngagementProperty(bundleBuilder, engagementTime, false);
            boolean hasSessionStart = false;
            for (EventBundle event : bundleBuilder.getEventsList()) {
                if ("_s".equals(event.getName())) {
                    hasSessionStart = true;
                    break;
                }
            }

            // A session start in the bundle deletes the stored _se user property.
            if (hasSessionStart) {
                getDatabase().deleteUserProperty(bundleBuilder.getAppId(), "_se");
            }
            if (BundleHelper.indexOfUserProperty(bundleBuilder, "_sid") >= 0) {
                updateEngagementProperty(bundleBuilder, engagementTime, true);
            } else {
                // _se is removed from the bundle when no _sid property goes with it.
                int sessionEngagementIndex = BundleHelper.indexOfUserProperty(bundleBuilder, "_se");
                if (sessionEngagementIndex >= 0) {
                    bundleBuilder.removeUserProperty(sessionEngagementIndex);
                    appContext.getLogger().error()
                            .logArg("Session engagement user property is in the bundle without session ID. appId",
                                    Logger.safeAppId(batch.metadata.getAppId()));
                }
            }

            BundleHelper bundleHelper = getBundleHelper();
            bundleHelper.getLogger().verbose().log("Checking account type status for ad personalization signals");
            if (bundleHelper.getConfigStore().shouldCheckAccountType(bundleBuilder.getAppId())) {
                AppInfo appInfo = bundleHelper.getEventStore().getAppInfo(bundleBuilder.getAppId());
                if (appInfo != null && appInfo.isAdPersonalizationLimited()
                        && bundleHelper.getEnvironment().hasRestrictedAccount()) {
                    bundleHelper.getLogger().info().log("Turning off ad personalization due to account type");
                    UserProperty.Builder propertyBuilder = UserProperty.newBuilder();
                    propertyBuilder.setName("_npa");
                    propertyBuilder.setTimestamp(bundleHelper.getEnvironment().currentTimeMillis());
                    propertyBuilder.setIntValue(1L);
                    UserProperty adPersonalization = (UserProperty) propertyBuilder.build();
                    boolean replaced = false;
                    // The first _npa property is overwritten in place; _npa is appended only when
                    // none exists.
                    for (int i = 0; i < bundleBuilder.getUserPropertyCount(); i++) {
                        if ("_npa".equals(bundleBuilder.getUserProperty(i).getName())) {
                            bundleBuilder.setUserProperty(i, adPersonalization);
                            replaced = true;
                            break;
                        }
                    }
                    if (!replaced) {
                        bundleBuilder.addUserProperty(adPersonalization);
                    }
                }
            }

            // The sentinels let the first event set both bounds. For example, timestamps 500, 200
            // and 900 give start 200 and end 900. With no events the sentinels remain, but no
            // bundle is saved and app info is not updated.
            bundleBuilder.setStartTimestamp(Long.MAX_VALUE);
            bundleBuilder.setEndTimestamp(Long.MIN_VALUE);
            for (int i = 0; i < bundleBuilder.getEventCount(); i++) {
                EventBundle event = bundleBuilder.getEvent(i);
                if (event.getTimestamp() < bundleBuilder.getStartTimestamp()) {
                    bundleBuilder.setStartTimestamp(event.getTimestamp());
                }
                if (event.getTimestamp() > bundleBuilder.getEndTimestamp()) {
                    bundleBuilder.setEndTimestamp(event.getTimestamp());
                }
            }
            if (BundleFieldFeature.isEnabled() && appContext.getConfig()
                    .isEnabled(bundleBuilder.getAppId(), ConfigFlags.CLEAR_BUNDLE_FIELD)) {
                bundleBuilder.clearOptionalField();
            }
            bundleBuilder.clearAudiences();
            // Audiences are evaluated before sampling, so they see events that sampling drops
            // afterwards.
            bundleBuilder.addAllAudiences(getAudienceEvaluator()
                    .evaluate(bundleBuilder.getAppId(), bundleBuilder.getEventsList(),
                            bundleBuilder.getUserPropertiesList(), bundleBuilder.getStartTimestamp(),
                            bundleBuilder.getEndTimestamp()));

            if (appContext.getConfig().isSamplingEnabled(batch.metadata.getAppId())) {
                HashMap<String, EventAggregate> aggregates = new HashMap<>();
                List<EventBundle> keptEvents = new ArrayList<>();
                SecureRandom random = appContext.getUtils().getSecureRandom();
                for (int i = 0; i < bundleBuilder.getEventCount(); i++) {
                    EventBundle.Builder eventBuilder = bundleBuilder.getEvent(i).toBuilder();
                    // An _ep event is looked up by its _en name. It is kept only while that
                    // aggregate holds no event id; it is dropped when the event it refers to was
                    // sampled out.
                    if (eventBuilder.getName().equals("_ep")) {
                        getBundleHelper();
                        String originalName = (String) BundleHelper.getParamValue((EventBundle) eventBuilder.build(), "_en");
                        EventAggregate aggregate = aggregates.get(originalName);
                        if (aggregate == null) {
                            aggregate = getDatabase().getEventAggregate(batch.metadata.getAppId(), originalName);
                            aggregates.put(originalName, aggregate);
                        }
                        if (aggregate.eventId == null) {
                            if (aggregate.sampleRate > 1L) {
                                getBundleHelper();
                                BundleHelper.setParam(eventBuilder, "_sr", aggregate.sampleRate);
                            }
                            Boolean sampledFirst = aggregate.sampledFirstOfDay;
                            if (sampledFirst != null && sampledFirst) {
                                getBundleHelper();
                                BundleHelper.setParam(eventBuilder, "_efs", 1L);
                            }
                            keptEvents.add((EventBundle) eventBuilder.build());
                        }
                        bundleBuilder.setEvent(i, eventBuilder);
                        continue;
                    }

                    long dayOffset = getClientConfig().getDayOffset(batch.metadata.getAppId());
                    appContext.getUtils();
                    long eventDay = MeasurementUtils.toDayIndex(eventBuilder.getTimestamp(), dayOffset);
                    EventBundle event = (EventBundle) eventBuilder.build();
                    // Debug events are never sampled out.
                    Long debugValue = 1L;
                    boolean isDebug = false;
                    // An event counts as debug only when its _dbg parameter has the integer value
                    // 1. Debug events get rate 1.
                    if (!TextUtils.isEmpty("_dbg") && debugValue != null) {
                        for (BundleParam param : event.getParamsList()) {
                            if ("_dbg".equals(param.getName())) {
                                if (debugValue.equals(param.getIntValue())
                                        || (Object) debugValue instanceof String
                                        && debugValue.equals(param.getStringValue())
                                        || (Object) debugValue instanceof Double
                                        && debugValue.equals(param.getDoubleValue())) {
                                    isDebug = true;
                                }
                                break;
                            }
                        }
                    }
                    int sampleRate;
                    if (!isDebug) {
                        sampleRate = getClientConfig().getSampleRate(batch.metadata.getAppId(), eventBuilder.getName());
                    } else {
                        sampleRate = 1;
                    }
                    // A non-positive rate keeps the event unchanged, because nextInt below needs a
                    // positive bound.
                    if (sampleRate <= 0) {
                        appContext.getLogger().warning()
                                .logArgs("Sample rate must be positive. event, rate", eventBuilder.getName(), sampleRate);
                        keptEvents.add((EventBundle) eventBuilder.build());
                        bundleBuilder.setEvent(i, eventBuilder);
                        continue;
                    }
                    EventAggregate aggregate = aggregates.get(eventBuilder.getName());
                    if (aggregate == null) {
                        aggregate = getDatabase().getEventAggregate(batch.metadata.getAppId(), eventBuilder.getName());
                        if (aggregate == null) {
                            appContext.getLogger().warning()
                                    .logArgs("Event being bundled has no eventAggregate. appId, eventName",
                                            batch.metadata.getAppId(), eventBuilder.getName());
                            aggregate = new EventAggregate(batch.metadata.getAppId(), eventBuilder.getName(), 1L,
                                    1L, 1L, eventBuilder.getTimestamp(), 0L, null, null, null, null);
                        }
                    }
                    getBundleHelper();
                    Long eventId = (Long) BundleHelper.getParamValue((EventBundle) eventBuilder.build(), "_eid");
                    boolean hasEventId = eventId != null;
                    // Rate 1 always keeps the event. If it has _eid, stale sampling info is
                    // cleared from its aggregate.
                    if (sampleRate == 1) {
                        keptEvents.add((EventBundle) eventBuilder.build());
                        if (hasEventId && (aggregate.eventId != null || aggregate.sampleRate != null
                                || aggregate.sampledFirstOfDay != null)) {
                            EventAggregate cleared = aggregate.withSamplingInfo(null, null, null);
                            aggregates.put(eventBuilder.getName(), cleared);
                        }
                        bundleBuilder.setEvent(i, eventBuilder);
                        continue;
                    }
                    // nextInt(rate) is uniform over 0..rate-1, so about one event in rate is kept;
                    // a rate of 4 keeps about one in four. A kept event records its rate in _sr.
                    if (random.nextInt(sampleRate) == 0) {
                        getBundleHelper();
                        long rate = sampleRate;
                        BundleHelper.setParam(eventBuilder, "_sr", rate);
                        keptEvents.add((EventBundle) eventBuilder.build());
                        if (hasEventId) {
                            aggregate = aggregate.withSamplingInfo(null, rate, null);
                        }
                        aggregates.put(eventBuilder.getName(), aggregate.withLastEvent(eventBuilder.getTimestamp(), eventDay));
                    } else {
                        long lastDay;
                        Long storedLastDay = aggregate.lastDay;
                        if (storedLastDay != null) {
                            lastDay = storedLastDay;
                        } else {
                            appContext.getUtils();
                            // With no stored day, the day of the event's previous timestamp is
                            // used.
                            lastDay = MeasurementUtils.toDayIndex(eventBuilder.getPreviousTimestamp(), dayOffset);
                        }
                        if (lastDay != eventDay) {
                            // The first event of a new day is always kept.
                            getBundleHelper();
                            BundleHelper.setParam(eventBuilder, "_efs", 1L);
                            getBundleHelper();
                            long rate = sampleRate;
                            BundleHelper.setParam(eventBuilder, "_sr", rate);
                            keptEvents.add((EventBundle) eventBuilder.build());
                            if (hasEventId) {
                                aggregate = aggregate.withSamplingInfo(null, rate, Boolean.TRUE);
                            }
                            aggregates.put(eventBuilder.getName(),
                                    aggregate.withLastEvent(eventBuilder.getTimestamp(), eventDay));
                        } else if (hasEventId) {
                            aggregates.put(eventBuilder.getName(), aggregate.withSamplingInfo(eventId, null, null));
                        }
                    }
                    bundleBuilder.setEvent(i, eventBuilder);
                }
                // The event list is rebuilt only when something was dropped.
                if (keptEvents.size() < bundleBuilder.getEventCount()) {
                    bundleBuilder.clearEvents();
                    bundleBuilder.addAllEvents(keptEvents);
                }
                // Every aggregate looked up is saved, changed or not.
                for (Map.Entry<String, EventAggregate> entry : aggregates.entrySet()) {
                    getDatabase().saveEventAggregate(entry.getValue());
                }
            }

            String appId = batch.metadata.getAppId();
            AppInfo appInfo = getDatabase().getAppInfo(appId);
            if (appInfo == null) {
                appContext.getLogger().error()
                        .logArg("Bundling raw events w/o app info. appId", Logger.safeAppId(batch.metadata.getAppId()));
            } else if (bundleBuilder.getEventCount() > 0) {
                // Zero means unset. The previous end falls back to the previous start when no end
                // is stored: a last start of 100 with a last end of 0 gives 100 for both fields.
                long previousStart = appInfo.getLastBundleStart();
                if (previousStart != 0L) {
                    bundleBuilder.setPreviousBundleStart(previousStart);
                } else {
                    bundleBuilder.clearPreviousBundleStart();
                }
                long previousEnd = appInfo.getLastBundleEnd();
                if (previousEnd != 0L) {
                    previousStart = previousEnd;
                }
                if (previousStart != 0L) {
                    bundleBuilder.setPreviousBundleEnd(previousStart);
                } else {
                    bundleBuilder.clearPreviousBundleEnd();
                }
                // The index is incremented before it is copied into the bundle and narrowed to
                // int.
                appInfo.incrementBundleIndex();
                bundleBuilder.setBundleIndex((int) appInfo.getBundleIndex());
                appInfo.setLastBundleStart(bundleBuilder.getStartTimestamp());
                appInfo.setLastBundleEnd(bundleBuilder.getEndTimestamp());
                String bundleTag = appInfo.getBundleTag();
                if (bundleTag != null) {
                    bundleBuilder.setBundleTag(bundleTag);
                } else {
                    bundleBuilder.clearBundleTag();
                }
                getDatabase().saveAppInfo(appInfo);
            }
            if (bundleBuilder.getEventCount() > 0) {
                MeasurementConfig measurementConfig = getClientConfig().getMeasurementConfig(batch.metadata.getAppId());
                // The config version is used when present. -1 is used when the metadata has no
                // version info. In the remaining case no version is set and only a warning is
                // logged.
                if (measurementConfig != null && measurementConfig.hasVersion()) {
                    bundleBuilder.setConfigVersion(measurementConfig.getVersion());
                } else if (TextUtils.isEmpty(batch.metadata.getVersionInfo())) {
                    bundleBuilder.setConfigVersion(-1L);
                } else {
                    appContext.getLogger().warning()
                            .logArg("Did not find measurement config or missing version info. appId",
                                    Logger.safeAppId(batch.metadata.getAppId()));
                }
                getDatabase().saveBundle((UploadBundle) bundleBuilder.build(), realtime);
            }

            EventStore rawEventStore = getDatabase();
            List<Long> rowIds = batch.rowIds;
            Checks.checkNotNull(rowIds);
            rawEventStore.assertOnWorkerThread();
            rawEventStore.assertReady();
            // Rowids are written as numeric literals taken from longs, not bound as parameters.
            // The list holds every row the batch accepted, including blacklisted and sampled-out
            // events.
            StringBuilder selection = new StringBuilder("rowid in (");
            for (int i = 0; i < rowIds.size(); i++) {
                if (i != 0) {
                    selection.append(",");
                }
                selection.append(rowIds.get(i).longValue());
            }
            StringBuilder closedSelection = selection.append(")");
            int deleted = rawEventStore.getWritableDatabase().delete("raw_events", closedSelection.toString(), null);
            // A count mismatch is only logged; the transaction still commits.
            if (deleted != rowIds.size()) {
                rawEventStore.getLogger().error()
                        .logArgs("Deleted fewer rows from raw events table than expected", deleted, rowIds.size());
            }
            EventStore metadataStore = getDatabase();
            SQLiteDatabase database = metadataStore.getWritableDatabase();
            try {
                // Metadata rows no longer referenced by any raw event of this app are removed. A
                // failure here is logged and does not stop the commit.
                database.execSQL("delete from raw_events_metadata where app_id=? and metadata_fingerprint not in (select distinct metadata_fingerprint from raw_events where app_id=?)",
                        new String[]{appId, appId});
            } catch (SQLiteException e) {
                metadataStore.getLogger().error()
                        .logArgs("Failed to remove unused event metadata. appId", Logger.safeAppId(appId), e);
            }
            getDatabase().setTransactionSuccessful();
            return true;
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * Acts only when the engagement's _et is a positive integer. The target's _et is added only
     * when positive: 1200 plus 300 gives 1500, and 1200 with a target of 0 gives 1200. The
     * engagement is marked with _fr only when a merge happens.
     */
    public final void mergeEventDuration(EventBundle.Builder engagement, EventBundle.Builder target) {
        Checks.checkArgument("_e".equals(engagement.getName()));
        getBundleHelper();
        BundleParam engagementDuration = BundleHelper.findParam((EventBundle) engagement.build(), "_et");
        if (engagementDuration.hasIntValue() && engagementDuration.getIntValue() > 0L) {
            long duration = engagementDuration.getIntValue();
            getBundleHelper();
            BundleParam targetDuration = BundleHelper.findParam((EventBundle) target.build(), "_et");
            long total = targetDuration != null && targetDuration.getIntValue() > 0L
                    ? duration + targetDuration.getIntValue() : duration;
            getBundleHelper();
            BundleHelper.setParam(target, "_et", total);
            // Marks the engagement event as merged.
            getBundleHelper();
            BundleHelper.setParam(engagement, "_fr", 1L);
        }
    }

    /**
     * Throws IllegalStateException whenever the initialized flag is false.
     */
    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }
}
