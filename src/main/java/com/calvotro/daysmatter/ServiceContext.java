/*
 * Coordinates measurement data per app on a worker thread: entry methods check an app record,
 * refresh it and store events and user properties in SQLite tables. bundleRawEvents turns stored
 * raw events into upload bundles, and upload sends queued bundles through the network helper, or
 * fetches remote config when none is queued. Most entry methods first call refreshAlarm and
 * checkInitialized, and multi-step writes run inside one database transaction. The configPending,
 * appOpened and uploadInProgress flags mark outstanding work, and stopUploadingServices runs
 * pendingTasks only when all three are false. Consent settings, cached in consentStates and stored
 * in consent_settings, decide which identifiers are created or cleared.
 */
package com.calvotro.daysmatter;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.OverlappingFileLockException;
import java.security.SecureRandom;
import java.math.BigInteger;
import java.util.Locale;

/**
 * Singleton reached through getInstance; the components it builds in the constructor are checked
 * by the getters near the end before they are handed out.
 */
public class ServiceContext implements AppServices, ServiceHost {

  /** Singleton instance, lazy-initialized. */
  public static volatile ServiceContext instance;

  public MeasurementStore measurementStore;
  public MeasurementDatabase database;
  public AdvertisingIdProvider advertisingIdProvider;
  public ClientStorageManager storageManager;
  public ServiceBridge serviceBridge;
  public DiagnosticsHandler diagnosticsHandler;
  /**
   * Set to true by upload just before it posts a request; while it is true, stopUploadingServices
   * leaves the pendingTasks callbacks in place.
   */
  public boolean appOpened;
  /**
   * stopUploadingServices runs each entry once and then empties the list; a null list skips that
   * step.
   */
  public List<Runnable> pendingTasks;
  /**
   * When positive, upload only calls scheduleUpload and returns without bundling or sending
   * anything.
   */
  public long lastActivityTime;
  public int batchSize;
  public int maxBatchSize;
  /**
   * Set on the first call to ensureStorageReady, so the lock and the version check run at most
   * once per instance, even when the lock could not be taken.
   */
  public boolean firstOpenLogged;
  /** Set while a remote config request is in flight. */
  public boolean configFetchPending;
  /**
   * True only while upload runs; its finally block clears it and then calls stopUploadingServices.
   */
  public boolean uploadInProgress;
  /**
   * Channel over the storage lock file opened in ensureStorageReady; its first four bytes hold the
   * last stored version as a big-endian int.
   */
  public FileChannel fileChannel;
  /**
   * Exclusive lock from tryLock on fileChannel; with the reuseStorageLock setting, a lock that is
   * still valid lets ensureStorageReady skip reopening the file.
   */
  public FileLock fileLock;
  /**
   * Ids of the queued bundles in the upload now in flight, taken from the second element of each
   * pair upload reads. A non-null list makes later upload calls return early, and
   * resetAnalyticsData copies it into activeEventIds.
   */
  public List<Long> pendingTimestamps;
  public List<Long> activeEventIds;
  /**
   * checkInitialized throws while this is false, so every method that calls it needs the flag set
   * first.
   */
  public boolean initialized = false;
  /**
   * Passed to reportError and logErrorEvent so that validation failures are reported as error
   * events.
   */
  public final EventListener eventListener = new ErrorEventListener(this);
  public final AnalyticsContext appContext;
  /**
   * Upper rowid bound for the raw events bundleRawEvents reads, or -1 for no bound. upload fills
   * it from queryLastTimestamp the first time an app has queued bundles and resets it to -1 once
   * none is left, so rows with a higher rowid wait until the bound is reset.
   */
  public long lastTimestamp;
  public final AnalyticsStorage eventStore;
  public NetworkHelper sessionStore;
  public ClientConfig blacklist;

  /** Consent settings cached per app id. */
  public final Map<String, ConsentSettings> consentStates;

  /**
   * Creates the context wrapper, then builds and initializes storage, the network helper and the
   * client config in that order, storing each only after its initialize call, and finally posts an
   * UploadInitTask to the services queue for the remaining setup.
   */
  public ServiceContext(ApplicationContextHolder source) {
    appContext = AnalyticsContext.create(source.appContext, null, null);
    // -1 means bundleRawEvents reads raw events with no rowid bound.
    lastTimestamp = -1L;
    AnalyticsStorage storage = new AnalyticsStorage(this);
    storage.initialize();
    eventStore = storage;
    NetworkHelper network = new NetworkHelper(this);
    network.initialize();
    sessionStore = network;
    ClientConfig config = new ClientConfig(this);
    config.initialize();
    blacklist = config;
    consentStates = new HashMap<>();

    // Schedule the rest of the initialization.
    appContext.getServices().post(new UploadInitTask(this, source));
  }

  /**
   * Double-checked locking on the volatile instance: only the first call constructs the object,
   * and the context passed by any later call is ignored once an instance exists.
   */
  public static ServiceContext getInstance(Context paramContext) {
    Objects.requireNonNull(paramContext, "null reference");
    Objects.requireNonNull(paramContext.getApplicationContext(), "null reference");
    if (instance == null) {
      // Singleton
      synchronized (ServiceContext.class) {
        // Checked again under the lock, because another thread may have created the instance while
        // this one waited.
        if (instance == null) {
          instance = new ServiceContext(new ApplicationContextHolder(paramContext));
        }
      }
    }
    return instance;
  }

  /**
   * Adds "_err" and "_ev" entries to the event, unless an "_err" entry is already there.
   */
  public static void addErrorEvent(EventList.Builder builder, int count, String event) {
    // Scans the existing entries so that at most one "_err"/"_ev" pair is added, however often
    // this runs on the same builder.
    List<Event> events = builder.getEventsList();
    for (int i = 0; i < events.size(); i++) {
      Event e = events.get(i);
      if ("_err".equals(e.getNote())) {
        return;
      }
    }
    Event.Builder resultsBuilder = Event.newBuilder();
    resultsBuilder.setNote("_err");
    // The error code goes into the date field; bundleRawEvents passes 18 for a non-numeric value
    // and 19 for an invalid currency.
    resultsBuilder.setDate(Long.valueOf(count));
    Event result = (Event)
      (MessageBase) resultsBuilder.build();

    Event.Builder eventBuilder = Event.newBuilder();
    eventBuilder.setNote("_ev");
    // The "_ev" entry names the offending parameter in its title, for example "value" or
    // "currency".
    eventBuilder.setTitle(event);
    Event eventName = (Event)
            (MessageBase) eventBuilder.build();

    // The builder may share its message with an already built instance, so the fields are copied
    // before each mutation and the flag is cleared so that later edits reuse that copy.
    if (builder.copyOnWrite) {
      builder.copyFields();
      builder.copyOnWrite = false;
    }
    EventList.addEvent(builder.message, result);
    if (builder.copyOnWrite) {
      builder.copyFields();
      builder.copyOnWrite = false;
    }
    // "_err" is added before "_ev", so the two sit in that order at the end of the list.
    EventList.addEvent(builder.message, eventName);
  }

  /**
   * Guard used by the component getters: a null component and one whose initialized flag is false
   * fail with different messages.
   */
  public static void checkComponentInitialized(
      InitializableComponent2 component) {
    if (component == null) {
      throw new IllegalStateException("Upload Component not created");
    }
    if (!component.initialized) {
      String valueOf = String.valueOf(component.getClass());
      // 27 is the length of the "Component not initialized: " prefix, so the builder is sized for
      // the whole message.
      int length = valueOf.length() + 27;
      throw new IllegalStateException(
          new StringBuilder(length).append("Component not initialized: ").append(valueOf).toString());
    }
  }

  /**
   * Returns DEFAULT when either consent flag check fails. Otherwise it must run on the worker
   * thread; it looks in consentStates first, then reads the consent_settings row, parses the
   * stored string and caches the result through storeConsentSettings.
   */
  public final ConsentSettings getConsentState(String appId) {
    ConsentSettings consentSettings = ConsentSettings.DEFAULT;
    if (CollectionFlagHolder.isEnabled()
        && appContext.components.isFlagEnabled(ConfigKeys.serviceConsentStateV1W36)) {
      checkOnWorkerThread();
      ensureInitialized();
      consentSettings = consentStates.get(appId);
      // A cache miss costs one query; later calls for the same app id are answered from
      // consentStates.
      if (consentSettings == null) {
        MeasurementDatabase measurementDatabase = getDatabase();
        Objects.requireNonNull(measurementDatabase);
        Objects.requireNonNull(appId, "null reference");
        measurementDatabase.checkInitialized();
        measurementDatabase.checkNotMainThread();
        String[] strArr = { appId };
        SQLiteDatabase retriable = measurementDatabase.getWritableDatabase();
        Cursor cursor = null;
        String string;
        try {
          cursor =
            retriable.rawQuery("select consent_state from consent_settings where app_id=? limit 1;", strArr);
          // Only the first row matters because of "limit 1"; with no row, the default string below
          // is parsed instead.
          if (cursor.moveToFirst()) {
            string = cursor.getString(0);
          } else {
            // No stored state for this app: use the default consent string.
            string = "G1";
          }
        } catch (SQLiteException e) {
          measurementDatabase.getLogger()
              .errorLogger.logTwoArgs("Database error", "select consent_state from consent_settings where app_id=? limit 1;", e);
          // The error is logged and rethrown, so callers such as processAppEvent and
          // updateAppRecord receive the SQLiteException.
          throw e;
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
        consentSettings = ConsentSettings.parse(string);
        // Writes the parsed value back, including the default when no row existed, provided the
        // flag checks inside storeConsentSettings pass.
        storeConsentSettings(appId, consentSettings);
      }
    }
    return consentSettings;
  }

  /**
   * Returns null when consent is enforced and analytics storage is denied.
   */
  public final String getConsentString(ConsentSettings consentSettings) {
    // When consent is not enforced, or analytics storage is not denied, each call returns a new
    // random 32-digit hex string; only enforced consent with analytics storage denied yields null.
    if (!CollectionFlagHolder.isEnabled()
        || !appContext.components.isFlagEnabled(ConfigKeys.serviceConsentStateV1W36)
        || consentSettings.isAnalyticsStorageNotDenied()) {
      return randomHexId();
    }
    return null;
  }

  @Override
  public final ReferenceValue getClock() {
    return appContext.clock;
  }

  /**
   * isCurrentDay picks "_se", logged as session-scoped, or "_lte", logged as lifetime. The new
   * total is the stored value plus value: a stored 5000 and a value of 1200 give 6200, and with
   * nothing stored the value alone is used. The total is written into the builder's item of that
   * name and persisted only when value is positive.
   */
  public final void updateEngagementProperty(EventBuilder.Builder builder,
          long value, boolean isCurrentDay) {
    String noteName = isCurrentDay ? "_se" : "_lte";
    // Retrieve cumulative engagement stats.
    ConditionalUserPropertyData stats = getDatabase().
            findUserProperty(builder.getAppId(), noteName);
    ConditionalUserPropertyData results;
    // A missing row and a row with a null value both start the total from value; a stored value
    // must be a Long, or the cast below throws.
    if (stats == null || stats.value == null) {
      String appId = builder.getAppId();
      Objects.requireNonNull((Clock) appContext.clock);
      long curTime = System.currentTimeMillis();
      Long total = value;
      results = new ConditionalUserPropertyData(appId, "auto",
              noteName, curTime, total);
    } else {
      String appId = builder.getAppId();
      Objects.requireNonNull((Clock) appContext.clock);
      long curTime = System.currentTimeMillis();
      Long total = (Long) stats.value + value;
      results = new ConditionalUserPropertyData(appId, "auto",
              noteName, curTime, total);
    }
    DayItem.Builder statsItem = DayItem.newBuilder();
    statsItem.setTitle(noteName);
    Objects.requireNonNull((Clock) appContext.clock);
    statsItem.setTimestamp(System.currentTimeMillis());
    // The item carries the running total, not just this call's value.
    statsItem.setInterval((Long) results.value);
    DayItem engagementStats = (DayItem)
            (MessageBase) statsItem.build();

    // Replace the existing engagement item, or add one.
    int index = AnalyticsStorage.findIndex(builder, noteName);
    // findIndex returns a negative index when no item of this name exists; in that case the item
    // is appended instead of replaced.
    boolean updateStats = false;
    if (index >= 0) {
      if (builder.copyOnWrite) {
        builder.copyFields();
        builder.copyOnWrite = false;
      }
      EventBuilder.setItem(builder.message, index, engagementStats);
      updateStats = true;
    }
    if (!updateStats) {
      if (builder.copyOnWrite) {
        builder.copyFields();
        builder.copyOnWrite = false;
      }
      EventBuilder.addItem(builder.message, engagementStats);
    }

    // Only positive engagement values are stored.
    if (value > 0L) {
      getDatabase().insertUserProperty(results);
      String enable = isCurrentDay ? "session-scoped" : "lifetime";
      appContext.getLogger().verboseLogger.logTwoArgs("Updated engagement user property. scope, value", enable, results.value);
    }
  }

  @Override
  public final Context getContext() {
    return appContext.context;
  }

  @Override
  public final MainThreadUtil getUtils() {
    return appContext.mainThread;
  }

  /**
   * Applies the conditional user property lifecycle for one event in one transaction. Inactive
   * properties past trigger_timeout time out and are deleted, and active ones past time_to_live
   * expire and are deleted. Inactive ones whose trigger_event_name equals this event and that are
   * still within trigger_timeout become active. For a property created at 1000 with
   * trigger_timeout 500, an event at 1400 can trigger it, while an event at 1600 gives abs(1600 -
   * 1000) = 600 > 500 and times it out.
   */
  public final void processConditionalUserProperties(TimestampedEvent event, AppMetadata appRecord) {
    Objects.requireNonNull(appRecord, "null reference");
    Preconditions.checkNotEmpty(appRecord.appId);
    checkOnWorkerThread();
    ensureInitialized();

    String appId = appRecord.appId;
    long timestamp = event.timestamp;

    getEventStore();

    // Events rejected by isEventAllowed are dropped before any database work.
    if (!AnalyticsStorage.isEventAllowed(event, appRecord)) {
      return;
    }

    // With the safelist disabled, the app record is refreshed and the event itself is not logged.
    if (!appRecord.safelistEnabled) {
      updateAppRecord(appRecord);
      return;
    }
    List<String> safelistedEvents = appRecord.safelistedEvents;
    // A null list lets every event through unchanged; with a list, events not on it are dropped
    // and the rest carry ga_safelisted = 1.
    if (safelistedEvents != null) {
      if (!safelistedEvents.contains(event.name)) {
        appContext.getLogger().debugLogger.logThreeArgs("Dropping non-safelisted event. appId, event name, origin", appId, event.name, event.origin);
        return;
      }
      Bundle params = event.params.toBundle();
      params.putLong("ga_safelisted", 1L);
      // The new event keeps the name, origin and timestamp and carries a copy of the params with
      // the marker added.
      event = new TimestampedEvent(event.name, new BundleWrapper(params), event.origin, event.timestamp);
    }

    // All reads, deletes and logged events below belong to one transaction; an exception skips
    // setTransactionSuccessful, so endTransaction in the finally block rolls everything back.
    getDatabase().beginTransaction();
    try {
      List<ConditionalUserProperty2> lifetimeUserProps;

      MeasurementDatabase timedOutDatabase = getDatabase();
      Preconditions.checkNotEmpty(appId);
      timedOutDatabase.checkInitialized();
      timedOutDatabase.checkNotMainThread();
      // A negative timestamp makes each of the three queries log a warning and yield an empty
      // list, so only the event itself is logged.
      if (timestamp < 0L) {
        timedOutDatabase.getLogger().warnLogger
                .logTwoArgs("Invalid time querying timed out conditional properties", AppLogger.wrapString(appId), timestamp);
        lifetimeUserProps = Collections.emptyList();
      } else {
        // abs() makes the test symmetric: an event earlier than creation_timestamp by more than
        // trigger_timeout also counts as timed out.
        lifetimeUserProps = timedOutDatabase.queryConditionalProperties(
                "active=0 and app_id=? and abs(? - creation_timestamp) > trigger_timeout",
                new String[]{appId, String.valueOf(timestamp)});
      }
      for (ConditionalUserProperty2 cup : lifetimeUserProps) {
        if (cup != null) {
          appContext.getLogger().verboseLogger
                  .logThreeArgs("User property timed out", cup.name,
                          appContext.getFormatter().formatName(cup.property.name),
                          cup.property.getValue());
          if (cup.timedOutEvent != null) {
             // The timed-out event is re-stamped with the current event's timestamp before it is
             // logged.
             logEvent(
                     new TimestampedEvent(cup.timedOutEvent, timestamp), appRecord);
          }

          getDatabase().deleteUserProperty(appId, cup.property.name);
        }
      }

      MeasurementDatabase expiredDatabase = getDatabase();
      Preconditions.checkNotEmpty(appId);
      expiredDatabase.checkInitialized();
      expiredDatabase.checkNotMainThread();
      if (timestamp < 0L) {
        expiredDatabase.getLogger().warnLogger
                .logTwoArgs("Invalid time querying expired conditional properties", AppLogger.wrapString(appId), timestamp);
        lifetimeUserProps = Collections.emptyList();
      } else {
        // Expiry is measured from triggered_timestamp rather than creation_timestamp, against
        // time_to_live.
        lifetimeUserProps = expiredDatabase
                .queryConditionalProperties(
                        "active<>0 and app_id=? and abs(? - triggered_timestamp) > time_to_live",
                        new String[]{appId, String.valueOf(timestamp)});
      }
      List<TimestampedEvent> expired = new ArrayList<>(lifetimeUserProps.size());

      for (ConditionalUserProperty2 cup : lifetimeUserProps) {
        if (cup != null) {
          appContext.getLogger().verboseLogger
                  .logThreeArgs("User property expired", cup.name,
                          appContext.getFormatter().formatName(cup.property.name),
                          cup.property.getValue());
          // For each expired property the value is removed and the conditional row deleted; its
          // expired event is only collected here and logged after the loop.
          getDatabase().removeUserPropertyValue(appId, cup.property.name);
          if (cup.expiredEvent != null) {
            expired.add(cup.expiredEvent);
          }
          getDatabase().deleteUserProperty(appId, cup.property.name);
        }
      }

      // Log expired events before handling triggered properties.
      int systemEventsSize = expired.size();
      // Expired events are logged after all deletes are done, each with the current event's
      // timestamp.
      for (int i = 0; i < systemEventsSize; i++) {
        TimestampedEvent expiredEvent = expired.get(i);
        logEvent(new TimestampedEvent(expiredEvent, timestamp), appRecord);
      }

      MeasurementDatabase triggerDatabase = getDatabase();
      String eventName = event.name;
      Preconditions.checkNotEmpty(appId);
      Preconditions.checkNotEmpty(eventName);
      triggerDatabase.checkInitialized();
      triggerDatabase.checkNotMainThread();
      List<ConditionalUserProperty2> triggered;
      if (timestamp < 0L) {
        triggerDatabase.getLogger().warnLogger
                .logThreeArgs("Invalid time querying triggered conditional properties", AppLogger.wrapString(appId),
                        triggerDatabase.getFormatter().formatEventName(eventName), timestamp);
        triggered = Collections.emptyList();
      } else {
        // Triggering needs an exact name match and abs(timestamp - creation_timestamp) <=
        // trigger_timeout, the complement of the timeout query above.
        triggered = triggerDatabase.queryConditionalProperties(
                "active=0 and app_id=? and trigger_event_name=? and abs(? - creation_timestamp) <= trigger_timeout",
                new String[]{appId, eventName, String.valueOf(timestamp)});
      }
      List<TimestampedEvent> results = new ArrayList<>(triggered.size());

      for (ConditionalUserProperty2 cup : triggered) {
        if (cup != null) {
          ConditionalUserProperty property = cup.property;
          // The value is stamped with the triggering event's timestamp; the first argument is
          // cup.name.
          ConditionalUserPropertyData results2 = new ConditionalUserPropertyData(cup.name, cup.origin,
                  property.name, timestamp, property.getValue());

          // When insertUserProperty returns false, only an error is logged; the property below is
          // still marked active and its triggered event is still logged.
          if (getDatabase().
                  insertUserProperty(results2)) {
            appContext.getLogger().verboseLogger.logThreeArgs("User property triggered",
                    cup.name, appContext.getFormatter().formatName(results2.name), results2.value);
          } else {
            LevelLogger logger = appContext.getLogger().errorLogger;
            String exact = "Too many active user properties, ignoring";

            logger.logThreeArgs(exact, AppLogger.wrapString(cup.name),
                    appContext.getFormatter().formatName(results2.name), results2.value);
          }
          if (cup.triggeredEvent != null) {
            results.add(cup.triggeredEvent);
          }
          // The stored conditional row gets the new value and active = true, so later timeout
          // queries skip it and expiry queries can pick it up.
          cup.property = new ConditionalUserProperty(results2);
          cup.active = true;
          getDatabase().updateConditionalUserProperty(cup);
        }
      }

      // The event is logged after the triggered values are written and before the triggered
      // events.
      logEvent(event, appRecord);

      int triggeredEventSize = results.size();
      for (int i = 0; i < triggeredEventSize; i++) {
        TimestampedEvent triggeredEvent = results.get(i);
        // Each triggered event is re-stamped with the event's timestamp before logging.
        logEvent(new TimestampedEvent(triggeredEvent, timestamp), appRecord);
      }

      getDatabase().setTransactionSuccessful();
    } finally {
      getDatabase().endTransaction();
    }
  }

  /**
   * Requests the remote config for the app record.
   */
  public final void fetchRemoteConfig(SyncState pendingRequests) {
    // Requests the remote config for the app on the network executor, or settles it at once: when
    // there is no id to build the path from, onConfigFetched is called with 204 and no body, which
    // counts as a successful fetch of an empty config.
    checkOnWorkerThread();
    if (GlobalCollectionFlagHolder.isEnabled()
        && appContext.components.isFlagEnabledFor(pendingRequests.getAppId(), ConfigKeys.gaAppId)) {
      // Under the gaAppId setting coverImage also counts as an id, so all three must be empty for
      // the shortcut; otherwise alias and category decide.
      if (TextUtils.isEmpty(pendingRequests.getAlias())
          && TextUtils.isEmpty(pendingRequests.getCoverImage())
          && TextUtils.isEmpty(pendingRequests.getCategory())) {
        onConfigFetched(pendingRequests.getAppId(), 204, null, null, null);
        return;
      }
    } else if (TextUtils.isEmpty(pendingRequests.getAlias())
        && TextUtils.isEmpty(pendingRequests.getCategory())) {
      onConfigFetched(pendingRequests.getAppId(), 204, null, null, null);
      return;
    }

    AppComponents components = appContext.components;

    Objects.requireNonNull(components);
    Uri.Builder uriBuilder = new Uri.Builder();
    String tag = pendingRequests.getAlias();
    // The path id is alias first, then coverImage when the setting is on, then category; an empty
    // alias and coverImage with category "c1" give the path "config/app/c1".
    if (TextUtils.isEmpty(tag)) {
      if (GlobalCollectionFlagHolder.isEnabled()
          && components.analytics.components
              .isFlagEnabledFor(pendingRequests.getAppId(), ConfigKeys.gaAppId)) {
        tag = pendingRequests.getCoverImage();
        if (TextUtils.isEmpty(tag)) {
          tag = pendingRequests.getCategory();
        }
      } else {
        tag = pendingRequests.getCategory();
      }
    }

    // Scheme and authority come from config values, so the host is chosen by configuration rather
    // than by this method.
    uriBuilder
        .scheme(ConfigKeys.configUrlScheme.get(null))
        .encodedAuthority(ConfigKeys.configUrlAuthority.get(null));

    String str2 = String.valueOf(tag);
    uriBuilder.path(str2.length() != 0 ? "config/app/".concat(str2) : new String("config/app/"))
        .appendQueryParameter("app_instance_id", pendingRequests.getAppName())
        .appendQueryParameter("platform", "android")
        .appendQueryParameter("gmp_version", "33025");

    final String uri = uriBuilder.build().toString();

    try {
      URL url = new URL(uri);
      appContext.getLogger().verboseLogger.logArg("Fetching remote configuration", pendingRequests.getAppId());
      ConfigCacheEntry config = getBlacklist().getEntry(pendingRequests.getAppId());
      ClientConfig clientConfig = getBlacklist();
      String configAppId = pendingRequests.getAppId();
      clientConfig.checkInitialized();
      String str1 = clientConfig.lastModifiedHeaders.get(configAppId);
      IntKeyMap httpHeaderMap = null;
      // If-Modified-Since is sent only when a cached config entry and a stored Last-Modified value
      // both exist, so a 304 reply is only requested when something is cached.
      if (config != null && !TextUtils.isEmpty(str1)) {
        httpHeaderMap = new IntKeyMap<>();
        httpHeaderMap.put("If-Modified-Since", str1);
      }

      // Set only after the URL has parsed, so a malformed URL leaves the flag untouched.
      configFetchPending = true;
      NetworkHelper sessionStore = getSessionStore();
      String appId = pendingRequests.getAppId();
      ResponseListener responseListener = new ResponseListener(this);

      sessionStore.checkInitialized();
      sessionStore.checkNotMainThread();
      // The request runs on the helper's executor and reports through ResponseListener, so this
      // method returns before any response arrives.
      sessionStore.getExecutor().execute(
          new UploadRequest(sessionStore, appId, url, null, httpHeaderMap, responseListener));
    } catch (MalformedURLException e) {
      // A malformed URL is logged and no request is sent; onConfigFetched is not called on this
      // path.
      appContext.getLogger().errorLogger.logTwoArgs("Failed to parse config URL. Not fetching. appId", AppLogger.wrapString(pendingRequests.getAppId()), uri);
    }
  }

  /**
   * Builds the app metadata from the stored app record and handles the event with it.
   */
  public final void processAppEvent(TimestampedEvent event, String appId) {

    // Drops the event when no stored record exists or its label is empty, because the metadata is
    // built from those stored fields.
    SyncState appRecord = getDatabase().getAppRecord(appId);
    if (appRecord == null || TextUtils.isEmpty(appRecord.getLabel())) {
      appContext.getLogger().debugLogger.logArg("No app data available; dropping event", appId);
      return;
    }
    // doesAppVersionMatch returns null when the package could not be checked; the event then
    // continues, with a warning for any name but "_ui". A false result drops the event.
    Boolean matches = doesAppVersionMatch(appRecord);
    if (matches == null) {
      if (!"_ui".equals(event.name)) {
        appContext.getLogger().warnLogger.logArg("Could not find package. appId", AppLogger.wrapString(appId));
      }
    } else if (!matches) {
      appContext.getLogger().errorLogger.logArg("App version does not match; dropping event. appId", AppLogger.wrapString(appId));
      return;
    }
    String appInstanceName = appRecord.getAlias();
    String locale = appRecord.getLabel();
    long createdAt = appRecord.getCreatedAt();
    String note = appRecord.getNote();
    long lastModified = appRecord.getLastModified();
    long targetDate = appRecord.getTargetDate();
    boolean isPinned = appRecord.isPinned();
    String summary = appRecord.getIconUrl();
    long notificationType = appRecord.getReminderTime();
    boolean isHidden = appRecord.isHidden();
    boolean isArchived = appRecord.isArchived();
    String category = appRecord.getCategory();
    Boolean upload = appRecord.getStarred();
    long position = appRecord.getPosition();
    List<String> groups = appRecord.getTags();
    // coverImage is passed only under the gaAppId setting; otherwise it stays null.
    String coverImage = null;
    if (GlobalCollectionFlagHolder.isEnabled()
        && appContext.components.isFlagEnabledFor(appRecord.getAppId(), ConfigKeys.gaAppId)) {
      coverImage = appRecord.getCoverImage();
    }
    // With consent enforcement off, the policy string is empty rather than a default value.
    String consentString = CollectionFlagHolder.isEnabled() && appContext.components.isFlagEnabled(ConfigKeys.serviceConsentStateV1W36) ? getConsentState(appId)
        .toPolicyString() : "";
    // Several AppMetadata arguments are fixed constants here (null, false, 0L, 0, false) rather
    // than stored values, and the argument order must match the constructor exactly.
    handleEvent(event, new AppMetadata(appId, appInstanceName, locale, createdAt, note, lastModified, targetDate, null, isPinned, false, summary, notificationType, 0L, 0, isHidden, isArchived, false, category, upload, position, groups, coverImage, consentString));
  }

    public final AppContext appContext;




    /**
     * Cleared in onConfigFetched's finally block; while it is true, stopUploadingServices keeps
     * pendingTasks.
     */
    public boolean configPending;

    /** Callbacks run once no fetch, network or upload work is left. */

    /** Consent settings by app id. */


    public final void setUserAttribute(ConditionalUserProperty userProperty, EventRecord eventRecord) {
        // Validates the name and value, normalizes the value and upserts it together with the app
        // record update in one transaction; invalid input is reported as an error event carrying
        // the code from validation, and nothing is stored.
        refreshAlarm();
        checkInitialized();
        // When no id field is set, the call is ignored without touching the record.
        if (!hasEventData(eventRecord)) {
            return;
        }

        // A disabled record is refreshed, but no property is stored.
        if (!eventRecord.enabled) {
            updateAppRecord(eventRecord);
            return;
        }

        // A non-zero code names the failure. It is reported with "_ev", the name cut to 24
        // characters and the full length, so a 30-character name is sent as its first 24
        // characters with length 30.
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
            // Only text values report a length; numbers and other values report 0.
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
            // Setting "_sid" first stores "_sno" as the last session number plus one. The last
            // number is the stored "_sno" if it is a Long, else the count from the "_s" event
            // params, else 0; a stored "_sno" of 7 gives 8.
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

            Long sessionSeqVal = lastSessionNum + 1L;
            // The recursive call is for "_sno", so it does not recurse again, and it completes its
            // own transaction before "_sid" is stored.
            setUserAttribute(new ConditionalUserProperty("_sno", userProperty2, sessionSeqVal, appUid), eventRecord);
        }

        // create a record from app id, origin, name, timestamp and value
        ConditionalUserPropertyData propRecord = new ConditionalUserPropertyData(eventRecord.origin, userProperty.origin, userProperty.name, userProperty.timestamp, propValue);
        appContext.getLogger().verbose.log("Setting user property", appContext.getUtils().formatUserProperty(propRecord.name), propValue);

        // The record refresh and the upsert share one transaction. setTransactionSuccessful runs
        // even when the upsert is refused, so the record change is kept and error code 9 is
        // reported.
        getDatabase().beginTransaction();
        try {
            updateAppRecord(eventRecord);
            boolean upsertedSuccessfully = getDatabase().upsertUserAttribute(propRecord);
            getDatabase().setTransactionSuccessful();
            if (!upsertedSuccessfully) {
                appContext.getLogger().error.log("Too many unique user properties are set. Ignoring user property", appContext.getUtils().formatUserProperty(propRecord.name), propRecord.value);
                appContext.getClientConfig().reportError(eventListener, eventRecord.origin, 9, null, null, 0);
            }
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * Removes all stored data for one app and, when the record is enabled, registers the app again
     * through processEvent.
     */
    public final void resetAnalyticsData(EventRecord eventRecord) {
        // Copies the ids of an upload in flight into activeEventIds before the data is removed;
        // pendingTimestamps itself is left as it is.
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
            // The ten delete counts are summed, so one apps row and three raw_events rows give 4.
            // No transaction is opened here: if one delete throws, the earlier ones stay applied
            // and the later ones do not run.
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
            // The error is logged and not rethrown, so processEvent below still runs for an
            // enabled record.
            store.getLogger().error.log("Error resetting analytics data. appId, error", Logger.wrapString(packageName), e);
        }
        if (eventRecord.enabled) {
            processEvent(eventRecord);
        }
    }

    /**
     * Handles a config fetch result in one transaction. Statuses 200, 204 and 304 with no
     * throwable count as success, and 404 takes the same path whatever the throwable, as an empty
     * config. Any other result records a failure time, clears the cached config and schedules a
     * retry.
     */
    public final void onConfigFetched(String appId, int status, Throwable throwable, byte[] backendFetchResponse, Map<String, List<String>> headers) {
        refreshAlarm();
        checkInitialized();
        Preconditions.checkNotEmpty(appId);
        try {
            // A null body becomes empty so that its length can be logged and stored.
            if (backendFetchResponse == null) {
                backendFetchResponse = new byte[0];
            }
            appContext.getLogger().verbose.log("onConfigFetched. Response size", backendFetchResponse.length);

            getDatabase().beginTransaction();
            try {
                PendingBatch tmpRec = getDatabase().getPendingBatch(appId);
                boolean successPath = (status == 200
                        || status == 204
                        || status == 304) && throwable == null;

                // A missing record is only logged; the transaction is still committed, with no
                // change.
                if (tmpRec == null) {
                    appContext.getLogger().warn.log("App does not exist in onConfigFetched. appId", Logger.wrapString(appId));
                } else if (!successPath && status != 404) {
                    // Status 500, for example, stores a failure time on the record and in
                    // preferences, clears the cached config and calls scheduleUpload.
                    tmpRec.setLastFailedFetchTime(System.currentTimeMillis());
                    getDatabase().savePendingBatch(tmpRec);
                    appContext.getLogger().verbose.log("Fetching config failed. code, error", status, throwable);
                    ClientConfig config = getBlacklist();
                    config.checkOnWorkerThread();
                    config.cachedConfigs.put(appId, null);
                    appContext.getPreferences().lastFetchFailureTime.set(System.currentTimeMillis());
                    // 503 and 429 also store a backoff time.
                    if (status == 503 || status == 429) {
                        appContext.getPreferences().lastBackoffTime.set(System.currentTimeMillis());
                    }
                    scheduleUpload();
                } else { // success, or 404
                    String ifNoneMatch = null;
                    if (headers != null) {
                        // Only the first Last-Modified value is kept; fetchRemoteConfig later
                        // sends it back as If-Modified-Since.
                        List<String> tmpEtag = headers.get("Last-Modified");
                        if (tmpEtag != null && tmpEtag.size() > 0) {
                            ifNoneMatch = tmpEtag.get(0);
                        }
                    }

                    // 404 and 304 keep an existing config and store an empty one only when none is
                    // cached; 200 and 204 replace it with the body and the header value.
                    if (status == 404 || status == 304) {
                        if (getBlacklist().getConfig(appId) == null) {
                            getBlacklist().storeConfig(appId, null, null);
                        }
                    } else {
                        getBlacklist().storeConfig(appId, backendFetchResponse, ifNoneMatch);
                    }

                    tmpRec.setLastSuccessfulFetchTime(System.currentTimeMillis());
                    getDatabase().savePendingBatch(tmpRec);
                    if (status == 404) {
                        appContext.getLogger().info.log("Config not found. Using empty config. appId", appId);
                    } else {
                        appContext.getLogger().verbose.log("Successfully fetched config. Got network response. code, size", status, backendFetchResponse.length);
                    }

                    // After a success, pending events are uploaded at once when the network helper
                    // allows it; otherwise the next upload is scheduled.
                    if (getSessionStore().canUpload() && hasPendingEvents()) {
                        upload();
                    } else {
                        scheduleUpload();
                    }
                }

                getDatabase().setTransactionSuccessful();
            } finally {
                getDatabase().endTransaction();
            }

        } finally {
            // Runs even when handling throws, so the fetch flag is cleared and pending callbacks
            // still get their chance to run.
            configPending = false;
            stopUploadingServices();
        }
    }

    /**
     * Stores a conditional user property. If one of that name is already active, its origin,
     * creation time, trigger settings and triggered event are kept, and only the value changes.
     * With no trigger event name it becomes active at once, its value is stored and its triggered
     * event is logged. Otherwise it waits inactive for processConditionalUserProperties.
     */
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
        // Starts inactive; only the two branches below can activate it.
        newProperty.active = false;

        getDatabase().beginTransaction();
        try {
            ConditionalUserProperty2 oldProperty = getDatabase().getConditionalProperty(newProperty.appId, newProperty.property.name);
            // A differing origin is only logged; the origin is overwritten only in the active
            // branch.
            if (oldProperty != null && !oldProperty.origin.equals(newProperty.origin)) {
                appContext.getLogger().warn.log("Updating a conditional user property with different origin. name, origin, origin (from DB)", appContext.getUtils().formatUserProperty(newProperty.property.name), newProperty.origin, oldProperty.origin);
            }
            boolean oldActive;
            if (oldProperty != null && (oldActive = oldProperty.active)) {
                newProperty.origin = oldProperty.origin;
                newProperty.creationTimestamp = oldProperty.creationTimestamp;
                newProperty.triggerTimeout = oldProperty.triggerTimeout;
                newProperty.triggerEventName = oldProperty.triggerEventName;
                newProperty.triggeredEvent = oldProperty.triggeredEvent;
                newProperty.active = oldActive;
                // The value is new, but the timestamp and origin come from the stored property.
                newProperty.property = new ConditionalUserProperty(newProperty.property.name, oldProperty.property.timestamp, newProperty.property.getValue(), oldProperty.property.origin);
            } else if (TextUtils.isEmpty(newProperty.triggerEventName)) {
                // shouldDelete is set only here, and only gates logging the triggered event below,
                // stamped with the creation timestamp.
                newProperty.property = new ConditionalUserProperty(newProperty.property.name, newProperty.creationTimestamp, newProperty.property.getValue(), newProperty.property.origin);
                newProperty.active = true;
                shouldDelete = true;
            }

            if (newProperty.active) {
                ConditionalUserPropertyData propertyData = new ConditionalUserPropertyData(newProperty.appId, newProperty.origin, newProperty.property.name, newProperty.property.timestamp, newProperty.property.getValue());
                // A refused upsert is logged; the conditional row is still stored below.
                if (getDatabase().upsertUserAttribute(propertyData)) {
                    appContext.getLogger().debug.log("User property updated immediately", newProperty.appId, appContext.getUtils().formatUserProperty(propertyData.name), propertyData.value);
                } else {
                    appContext.getLogger().error.log("(2)Too many active user properties, ignoring", Logger.wrapString(newProperty.appId), appContext.getUtils().formatUserProperty(propertyData.name), propertyData.value);
                }

                if (shouldDelete && newProperty.triggeredEvent != null) {
                    logEvent(new TimestampedEvent(newProperty.triggeredEvent, newProperty.creationTimestamp), eventRecord);
                }
            }

            // The conditional row is upserted on every path, whether active or waiting.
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

    /**
     * Caches the settings per app id and writes them as one consent_settings row, replaced on
     * conflict; both steps need the consent flags. A failed write is logged and not thrown, and
     * the cached value stays in place.
     */
    public final void storeConsentSettings(String appId, ConsentSettings consentSettings) {
        if (FeatureFlags.isEnabled() && appContext.config.isEnabled(ConfigKeys.serviceConsentStateV1W36)) {
            refreshAlarm();
            checkInitialized();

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

    /**
     * Runs each pending callback once and then empties the list, but only when no config fetch,
     * network request or upload is flagged. upload and onConfigFetched call it from their finally
     * blocks after clearing their own flags.
     */
    public final void stopUploadingServices() {
        refreshAlarm();
        if (configPending || appOpened || uploadInProgress) {
            appContext.getLogger().verbose.log("Not stopping services. fetch, network, upload", configPending, appOpened, uploadInProgress);
            return;
        }

        appContext.getLogger().verbose.log("Stopping uploading service(s)");
        if (pendingTasks == null) {
            return;
        }

        for (Runnable runnable : pendingTasks) {
            runnable.run();
        }
        pendingTasks.clear();
    }

    public final boolean hasPendingEvents() {
        refreshAlarm();
        checkInitialized();
        // True when any raw event is stored, through a count query that returns 1 or 0, or when a
        // pending upload app id is non-empty.
        return (getDatabase().queryLong("select count(1) > 0 from raw_events", null) != 0L) || !TextUtils.isEmpty(getDatabase().getPendingUploadAppId());
    }


    /**
     * Supplies the description that updateAppRecord stores, through lookupDescription.
     */
    public UploadState appRecordHelper;
    public EventStore database;
    public AppSettingsHolder blacklist;

    /**
     * Registers an app from its event record inside one transaction. It syncs "_npa", clears app
     * data when the ids change and logs "_au" when the version changes, then refreshes the record.
     * On the first call for the app it logs "_f" for app type 0 or "_v" for type 1, usually
     * followed by an "_e" event; later calls may log "_cd".
     */
    public final void processEvent(EventRecord params) {
        refreshAlarm();
        checkInitialized();
        Objects.requireNonNull(params, "null reference");
        Preconditions.checkNotEmpty(params.appId);
        if (!hasEventData(params)) {
            return;
        }
        PendingBatch db_pending_batch = getDatabase().getPendingBatch(params.appId);
        // A stored record without an alias that now receives one gets its start time reset to 0,
        // and the app's cached entry is removed from the blacklist map.
        if (db_pending_batch != null && TextUtils.isEmpty(db_pending_batch.getAlias()) && !TextUtils.isEmpty(params.alias)) {
            db_pending_batch.setStartTime(0L);
            getDatabase().savePendingBatch(db_pending_batch);
            AppSettingsHolder blacklist = getBlacklist();
            String appId = params.appId;
            blacklist.checkThread();
            blacklist.entries.remove(appId);
        }
        // Records that are not pinned are refreshed, and nothing else happens.
        if (!params.pinned) {
            updateAppRecord(params);
            return;
        }
        long comparedEventTime = params.eventTime;
        // An event time of 0 falls back to the system time.
        if (comparedEventTime == 0) {
            Objects.requireNonNull((DefaultClock) appContext.clock);
            comparedEventTime = System.currentTimeMillis();
        }
        AccountInfo bool_Dasher_account = appContext.getAccountInfo();
        bool_Dasher_account.checkThread();
        // Clears the cached account check so that it is made again.
        bool_Dasher_account.hasDasherAccount = null;
        bool_Dasher_account.lastAccountCheckTime = 0L;
        int appType = params.appType;
        // App types other than 0 and 1 are treated as 0.
        if (appType != 0 && appType != 1) {
            appContext.getLogger().warnLogger.logWithArgs("Incorrect app type, assuming installed app. appId, appType", Logger.wrapString(params.appId), appType);
            appType = 0;
        }
        getDatabase().beginTransaction();
        try {
            ConditionalUserPropertyData timestamped_property_currentNpaObj = getDatabase().getUserAttribute(params.appId, "_npa");
            // "_npa" is managed here only when it is unset or was set with origin "auto": a
            // non-null npaFlag stores 1 or 0 when the value differs, and a null flag clears an
            // existing value.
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
                // When hasIdChanged reports a change, the app's rows are deleted from ten tables
                // and the stored record is treated as absent, so the first-open logic below runs
                // again.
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
                    db_pending_batch3 = null;
                }
            }
            if (db_pending_batch3 != null) {
                boolean bool_buildversion_changed = false;
                // -2147483648L, which is Integer.MIN_VALUE, marks a stored createdAt that was
                // never set, and the label decides instead. A stored createdAt of 12 with an
                // incoming 13 counts as changed, and so does a stored label "1.0" with an incoming
                // "1.1" when createdAt is unset.
                bool_buildversion_changed |= (db_pending_batch3.getCreatedAt() != -2147483648L && db_pending_batch3.getCreatedAt() != params.createdAt);
                bool_buildversion_changed |= db_pending_batch3.getCreatedAt() == -2147483648L && db_pending_batch3.getLabel() != null && !db_pending_batch3.getLabel().equals(params.label);
                if (bool_buildversion_changed) {
                    Bundle setup_bundle = new Bundle();
                    setup_bundle.putString("_pv", db_pending_batch3.getLabel());
                    // The "_au" event carries the previous label in "_pv" and runs through
                    // processConditionalUserProperties before updateAppRecord below.
                    processConditionalUserProperties(new TimestampedEvent("_au", new BundleWrapper(setup_bundle), "auto", comparedEventTime), params);
                }
            }
            updateAppRecord(params);
            EventParams db_event_params3;
            // An existing "_f" params row (type 0) or "_v" params row (type 1) means the first
            // event was already logged.
            if (appType == 0) {
                db_event_params3 = getDatabase().getEventParams(params.appId, "_f");
            } else if (appType != 1) {
                db_event_params3 = null;
            } else {
                db_event_params3 = getDatabase().getEventParams(params.appId, "_v");
            }
            if (db_event_params3 == null) {
                // Rounded up to the next full hour.
                long long_ca = 3600000L * (comparedEventTime / 3600000L + 1);
                if (appType == 0) {
                    setUserAttribute(new ConditionalUserProperty("_fot", comparedEventTime, Long.valueOf(long_ca), "auto"), params);
                    refreshAlarm();
                    appContext.firstOpenTracker.recordFirstOpen(params.appId);
                    refreshAlarm();
                    checkInitialized();
                    // "_c" and "_r" start at 1 and the other flags at 0; the checks below may set
                    // "_uwa", "_sys", "_sysu" and "_pfo".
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
                    // first_open_count is read before any package checks; it feeds "_pfo" and the
                    // "_uwa" check.
                    long firstOpenCountOnNthRetry = store.getCounter(bundle_sendj, "first_open_count");
                    // Without a PackageManager, the install and system checks are skipped and
                    // their params stay 0.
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
                            // A first install time of 0 skips both "_fi" and the update check.
                            if (long_install_time != 0) {
                                boolean first_case;
                                // Equal first-install and last-update times mean no update since
                                // install, so "_fi" = 1. Otherwise "_fi" = 0 and "_uwa" = 1,
                                // unless the uwaFirstOpenCountCheck setting is on and
                                // first_open_count is non-zero.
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
                            // Bits 1 and 128 are ApplicationInfo.FLAG_SYSTEM and
                            // FLAG_UPDATED_SYSTEM_APP.
                            if ((applicationInfo.flags & 1) != 0) {
                                bundle_send.putLong("_sys", 1L);
                            }
                            if ((applicationInfo.flags & 128) != 0) {
                                bundle_send.putLong("_sysu", 1L);
                            }
                        }
                    }
                    // A negative count leaves "_pfo" at 0.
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
                // Unless redundantEngagementRemovalEnabled is on, each first open or first visit
                // is followed by an "_e" event with "_et" = 1.
                if (!appContext.config.isEnabledFor(params.appId, ConfigFlags.redundantEngagementRemovalEnabled)) {
                    Bundle bundle_send = new Bundle();
                    bundle_send.putLong("_et", 1L);
                    if (appContext.config.isEnabledFor(params.appId, ConfigFlags.efficientEngagementReportingEnabled)) {
                        bundle_send.putLong("_fr", 1L);
                    }
                    handleEvent(new TimestampedEvent("_e", new BundleWrapper(bundle_send), "auto", comparedEventTime), params);
                }
            } else if (params.cdEnabled) {
                // On later calls, "_cd" is logged with empty params, and only when cdEnabled is
                // set.
                Bundle bundle_send = new Bundle();
                handleEvent(new TimestampedEvent("_cd", new BundleWrapper(bundle_send), "auto", comparedEventTime), params);
            }
            getDatabase().setTransactionSuccessful();
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * Deletes a conditional user property and, when it was active, the user attribute it set; the
     * request's triggered event is then logged with the stored property's origin. A property that
     * does not exist is only logged.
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
                    // A null params object gives a null bundle to createEvent.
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
     * Loads or creates the app's stored record, copies the event record's fields onto it, saves it
     * only when something changed and returns it. With ModifiedAppInfoFlag and useAppinfoModified
     * on, the setters run unconditionally and the record's dirty flag decides the save; otherwise
     * each field is compared and a local flag decides. With ad storage denied the description is
     * "", and a new app name is generated whenever the description changes.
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
        // With ad storage denied, the looked-up description is replaced by "".
        if (FeatureFlags.isEnabled() && appContext.config.isFlagEnabled(ConfigFlags.serviceConsentStateV1W36) && !consentSettings.isAdStorageNotDenied()) {
            database_pendingBatch_curLabel = "";
        } else {
            database_pendingBatch_curLabel = appRecordHelper.lookupDescription(bVar.appId);
        }

        if (((ModifiedAppInfoFlag) ModifiedAppInfoFlagHolder.INSTANCE.get()).isEnabled() && appContext.config.isFlagEnabled(ConfigFlags.useAppinfoModified)) {
            // A new record gets an app name and a description; under consent enforcement, each is
            // set only when its storage type is not denied.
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
                // On an existing record, denied ad storage or an unchanged description keeps both
                // the description and the app name, except that an empty app name is filled when
                // analytics storage is allowed. A changed description, such as stored "a" against
                // looked-up "b", also replaces the app name.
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
            // On this path alias and category are copied even when empty, while iconUrl,
            // lastModified, label and note are copied only when present.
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

            // With androidIdDeleteFeature on, reminderTime is not copied.
            if (!appContext.config.isFlagEnabled(ConfigFlags.androidIdDeleteFeature)) {
                database_pendingBatch.setReminderTime(bVar.reminderTime);
            }
            database_pendingBatch.setHidden(bVar.hidden);
            database_pendingBatch.setArchived(bVar.archived);
            database_pendingBatch.setStarred(bVar.npaFlag);
            database_pendingBatch.setPosition(bVar.position);

            database_pendingBatch.host.getScheduler().checkThread();

            // A record whose setters changed nothing is returned without a write.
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
            // A new record is always saved.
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
                if (!FeatureFlags.isEnabled() || !appContext.config.isFlagEnabled(ConfigFlags.serviceConsentStateV1W36)) {
                    database_pendingBatch.setAppName(randomHexId());
                } else if (consentSettings.isAnalyticsStorageNotDenied()) {
                    database_pendingBatch.setAppName(getConsentString(consentSettings));
                }
                CallGetDatabasePutMethod = true;
            }
        }

        // From here on each field is compared first, so unchanged input causes no write; equal
        // alias and category, for example, leave the flag as it was.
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

        // 0 means no value for lastModified and position, so the input never resets those to 0.
        if (bVar.lastModified != 0 && bVar.lastModified != database_pendingBatch.getLastModified()) {
            database_pendingBatch.setLastModified(bVar.lastModified);
            CallGetDatabasePutMethod = true;
        }

        if (!TextUtils.isEmpty(bVar.label) && !bVar.label.equals(database_pendingBatch.getLabel())) {
            database_pendingBatch.setLabel(bVar.label);
            CallGetDatabasePutMethod = true;
        }

        // createdAt, targetDate, pinned, hidden and archived are copied whenever they differ,
        // including to 0 or false.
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

        if (bVar.position != 0 && bVar.position != database_pendingBatch.getPosition()) {
            database_pendingBatch.setPosition(bVar.position);
            CallGetDatabasePutMethod = true;
        }

        if (CallGetDatabasePutMethod) {
            getDatabase().savePendingBatch(database_pendingBatch);
        }

        return database_pendingBatch;
    }
   public ClientConfig clientConfig;
   public MeasurementDatabase measurementStore;
   public ServiceStatus cache;

   /**
    * At least one id field must be non-empty, and experimentAppId counts only under the gaAppId
    * setting; callers return early when this is false.
    */
   public final boolean hasEventData(EventRecord measurementRecord) {
      if (ExperimentFlags.isEnabled() && this.appContext.settings.isEnabledFor(measurementRecord.appId, ConfigKeys.gaAppId)) {
         return !TextUtils.isEmpty(measurementRecord.primaryAppId) || !TextUtils.isEmpty(measurementRecord.experimentAppId) || !TextUtils.isEmpty(measurementRecord.fallbackAppId);
      } else {
         return !TextUtils.isEmpty(measurementRecord.primaryAppId) || !TextUtils.isEmpty(measurementRecord.fallbackAppId);
      }
   }

   /**
    * Runs once per instance. It takes an exclusive lock on the storage file, compares the version
    * in the file's first four bytes with the database version and writes the database version when
    * it is higher. A stored 2 with a database version of 3 rewrites the file to hold 3; a stored 4
    * with version 3 is only logged.
    */
   public final void ensureStorageReady() {
      this.refreshAlarm();
      this.checkInitialized();
      if (!this.firstOpenLogged) {
         boolean z = true;
         this.firstOpenLogged = true;
         this.refreshAlarm();
         boolean lockAcquired;
         try {
            // With reuseStorageLock on and a valid lock already held, the file is not reopened.
            if (this.appContext.settings.isEnabled(ConfigKeys.reuseStorageLock) && this.fileLock != null && this.fileLock.isValid()) {
               this.appContext.getLogger().verboseLogger.log("Storage concurrent access okay");
               lockAcquired = true;
            } else {
               File databaseFile = new File(this.appContext.context.getFilesDir(), "google_app_measurement.db");
               // Opening in "rw" mode creates the file when it is absent; the channel stays open
               // in fileChannel, because closing it would release the lock.
               this.fileChannel = (new RandomAccessFile(databaseFile, "rw")).getChannel();
               this.fileLock = this.fileChannel.tryLock();
               // tryLock returns null when another program holds the lock; the version step is
               // then skipped.
               if (this.fileLock == null) {
                  this.appContext.getLogger().errorLogger.log("Storage concurrent data access panic");
                  lockAcquired = false;
               } else {
                  this.appContext.getLogger().verboseLogger.log("Storage concurrent access okay");
                  lockAcquired = true;
               }
            }
         } catch (FileNotFoundException e) {
            this.appContext.getLogger().errorLogger.logArg("Failed to acquire storage lock", e);
            lockAcquired = false;
         } catch (IOException e) {
            this.appContext.getLogger().errorLogger.logArg("Failed to access storage lock file", e);
            lockAcquired = false;
         } catch (OverlappingFileLockException e) {
            // Thrown when this process already holds an overlapping lock on the file.
            this.appContext.getLogger().warningLogger.logArg("Storage lock already acquired", e);
            lockAcquired = false;
         }

         if (lockAcquired) {
            FileChannel readChannel = this.fileChannel;
            this.refreshAlarm();
            int sentViewsVersion;
            if (readChannel != null && readChannel.isOpen()) {
               ByteBuffer byteBuffer = ByteBuffer.allocate(4);
               try {
                  // Reading starts at offset 0 whatever the channel's position. A read returning
                  // -1 (an empty file) gives version 0 silently; any other short read is logged
                  // and also gives 0.
                  readChannel.position(0L);
                  int bytesRead = readChannel.read(byteBuffer);
                  if (bytesRead == 4) {
                     byteBuffer.flip();
                     // flip switches the buffer from filling to reading; getInt reads big-endian,
                     // ByteBuffer's default order.
                     sentViewsVersion = byteBuffer.getInt();
                  } else {
                     if (bytesRead != -1) {
                        this.appContext.getLogger().warningLogger.logArg("Unexpected data length. Bytes read", bytesRead);
                     }
                     sentViewsVersion = 0;
                  }
               } catch (IOException e) {
                  this.appContext.getLogger().errorLogger.logArg("Failed to read from channel", e);
                  sentViewsVersion = 0;
               }
            } else {
               this.appContext.getLogger().errorLogger.log("Bad channel to read from");
               sentViewsVersion = 0;
            }

            SessionRecord measurementDbHelper = this.appContext.getSessionStore();
            measurementDbHelper.ensureReady();
            int dbVersion = measurementDbHelper.databaseVersion;
            this.refreshAlarm();
            // Equal versions need no write.
            if (sentViewsVersion > dbVersion) {
               this.appContext.getLogger().errorLogger.logTwoArgs("Panic: can't downgrade version. Previous, current version", sentViewsVersion, dbVersion);
            } else if (sentViewsVersion < dbVersion) {
               FileChannel writeChannel = this.fileChannel;
               this.refreshAlarm();

               if (writeChannel != null && writeChannel.isOpen()) {
                  ByteBuffer byteBuffer = ByteBuffer.allocate(4);
                  byteBuffer.putInt(dbVersion);
                  byteBuffer.flip();

                  try {
                     // Truncating first leaves exactly four bytes after the write, and force(true)
                     // pushes data and metadata to the device before the size check.
                     writeChannel.truncate(0L);
                     this.appContext.settings.isEnabled(ConfigKeys.fileTruncateFix);
                     writeChannel.write(byteBuffer);
                     writeChannel.force(true);
                     if (writeChannel.size() != 4L) {
                        this.appContext.getLogger().errorLogger.logArg("Error writing to channel. Bytes written", writeChannel.size());
                     }
                  } catch (IOException e) {
                     this.appContext.getLogger().errorLogger.logArg("Failed to write to channel", e);
                     // z records whether the write worked; it only chooses the log message.
                     z = false;
                  }
               } else {
                  this.appContext.getLogger().errorLogger.log("Bad channel to read from");
                  z = false;
               }

               if (z) {
                  this.appContext.getLogger().verboseLogger.logTwoArgs("Storage version upgraded. Previous, current version", sentViewsVersion, dbVersion);
               } else {
                  this.appContext.getLogger().errorLogger.logTwoArgs("Storage version upgrade failed. Previous, current version", sentViewsVersion, dbVersion);
               }
            }
         }
      }

   }

   /**
    * Sends one upload when allowed. It bundles raw events, takes the queued bundles of the next
    * app, applies consent and settings to each one and posts the serialized result; when no app
    * has queued bundles, it fetches config for an app that needs it instead. Every return passes
    * through the finally block, which clears uploadInProgress and calls stopUploadingServices.
    */
   public final void upload() {
      this.refreshAlarm();
      this.checkInitialized();
      this.uploadInProgress = true;

      try {
         Boolean uploadEnabled = this.appContext.clientConfig().uploadEnabled;
         // null means it is not yet decided whether uploads run here, and true means they run
         // elsewhere; both return.
         if (uploadEnabled == null) {
            this.appContext.getLogger().warningLogger.log("Upload data called on the client side before use of service was decided");
            return;
         }
         if (uploadEnabled) {
            this.appContext.getLogger().errorLogger.log("Upload called in the client side when service should be used");
            return;
         }
         if (this.lastActivityTime > 0L) {
            this.scheduleUpload();
            return;
         } else {
            this.refreshAlarm();
            // A non-null pendingTimestamps means an earlier upload has not finished, so nothing
            // new is sent.
            boolean hasPendingUpload = this.pendingTimestamps != null;
            if (hasPendingUpload) {
               this.appContext.getLogger().verboseLogger.log("Uploading requested multiple times");
               return;
            }

            // When offline, the attempt is rescheduled.
            if (!this.getNetworkHelper().isNetworkAvailable()) {
               this.appContext.getLogger().verboseLogger.log("Network not connected, ignoring upload request");
               this.scheduleUpload();
               return;
            } else {
               Objects.requireNonNull((Clock)this.appContext.clock);
               long currentTime = System.currentTimeMillis();

               // Bundle raw events older than the cutoff, for a limited number of rounds
               int minAgeExpression = this.appContext.settings.getInt(null, ConfigKeys.maxBundleRounds);
               // cutoffTime is passed to bundleRawEvents, which compares it with
               // config_fetched_time, so only apps whose config was fetched at or after it are
               // bundled; with now at 10,000,000 and a cache time of 3,600,000, configs fetched at
               // 6,400,000 or later qualify.
               long cutoffTime = currentTime - ConfigKeys.configCacheTime.get(null).longValue();

               // Each round bundles one batch; a false result, meaning no raw event was read, ends
               // the loop before maxBundleRounds is reached.
               for (int bundlesInBatch = 0; bundlesInBatch < minAgeExpression; ++bundlesInBatch) {
                  if (!this.bundleRawEvents(cutoffTime)) {
                     break;
                  }
               }

               long lastUploadTime = this.appContext.getServices().lastUploadAttemptTime.get();
               if (lastUploadTime != 0L) {
                  this.appContext.getLogger().debugLogger.logArg("Uploading events. Elapsed time since last upload attempt (ms)", Math.abs(currentTime - lastUploadTime));
               }

               String appId = this.getDatabase().getNextUploadAppId();
               if (!TextUtils.isEmpty(appId)) {
                  // The rowid bound is read once and kept until no app is left, which limits
                  // bundleRawEvents to rows present at that point.
                  if (this.lastTimestamp == -1L) {
                     this.lastTimestamp = this.getDatabase().queryLastTimestamp();
                  }

                  // Get batch size limits for upload
                  int maxBatches = this.appContext.settings.getInt(appId, ConfigKeys.maxBundles);
                  // Negative settings are clamped to 0.
                  int maxBatchSize = Math.max(0, this.appContext.settings.getInt(appId, ConfigKeys.maxBatchSize));
                  List<Pair<EventBuilder, Long>> batchedEvents = this.getDatabase().getQueuedBundles(appId, maxBatches, maxBatchSize);
                  if (!batchedEvents.isEmpty()) {
                     // Origin trimming happens only when personal data is allowed or consent is
                     // not enforced.
                     if (!CollectionFlagHolder.isEnabled() || !this.appContext.settings.isEnabled(ConfigKeys.serviceConsentStateV1W36)
                        || this.getConsentState(appId).isPersonalAllowed()) {
                        String firstOrigin = null;
                        int i;

                        // Group events by origin - find first event's origin
                        for (i = 0; i < batchedEvents.size(); ++i) {
                           EventBuilder firstEvent = batchedEvents.get(i).first;
                           if (!TextUtils.isEmpty(firstEvent.getOrigin())) {
                              firstOrigin = firstEvent.getOrigin();
                              break;
                           }
                        }

                        // If we found an origin, keep only the leading events that share it
                        int validEventCount;
                        // Keeps the leading run of bundles whose origin is empty or equal to the
                        // first non-empty one; origins "", "a", "", "a", "b", "a" keep the first
                        // four.
                        if (firstOrigin != null) {
                           validEventCount = 0;
                           while (true) {
                              if (validEventCount >= batchedEvents.size()) {
                                 break;
                              }

                              Pair<EventBuilder, Long> eventPair = batchedEvents.get(validEventCount);
                              EventBuilder eventBuilder = eventPair.first;
                              if (!TextUtils.isEmpty(eventBuilder.getOrigin())
                                 && !eventBuilder.getOrigin().equals(firstOrigin)) {
                                 // Stop processing when we hit a different origin
                                 batchedEvents = batchedEvents.subList(0, validEventCount);
                                 break;
                              }

                              ++validEventCount;
                           }
                        }
                     }

                     // Build bundle and process each event
                     BundleBuilder.Builder bundleBuilder = BundleBuilder.newBuilder();
                     int numEvents = batchedEvents.size();
                     ArrayList<Long> processedEventIds = new ArrayList<>(batchedEvents.size());

                     // Determine if GAIA is enabled for this app
                     boolean gaiaEnabled;
                     // gaia data stays only when the setting is exactly "1" and, under consent
                     // enforcement, personal data is allowed.
                     if (!"1".equals(this.appContext.settings.configSource.getValue(appId, "gaia_collection_enabled"))
                        || (CollectionFlagHolder.isEnabled() && this.appContext.settings.isEnabled(ConfigKeys.serviceConsentStateV1W36) && !this.getConsentState(appId).isPersonalAllowed())) {
                        gaiaEnabled = false;
                     } else {
                        gaiaEnabled = true;
                     }

                     // Calculate consent flags
                     byte personalConsent;
                     // Both consent bytes are computed once per upload, not once per bundle.
                     if ((!CollectionFlagHolder.isEnabled() || !this.appContext.settings.isEnabled(ConfigKeys.serviceConsentStateV1W36)) || this.getConsentState(appId).isPersonalAllowed()) {
                        personalConsent = 1;
                     } else {
                        personalConsent = 0;
                     }

                     byte adStorageConsent;
                     if ((!CollectionFlagHolder.isEnabled() || !this.appContext.settings.isEnabled(ConfigKeys.serviceConsentStateV1W36)) || this.getConsentState(appId).isAdStorageAllowed()) {
                        adStorageConsent = 1;
                     } else {
                        adStorageConsent = 0;
                     }

                     // Each bundle is copied into a builder, its id is recorded for
                     // pendingTimestamps, and every bundle gets the same version code and upload
                     // time.
                     for (int i = 0; i < numEvents; ++i) {
                        EventBuilder.Builder eventBuilder = batchedEvents.get(i).first.toBuilder();
                        processedEventIds.add(batchedEvents.get(i).second);

                        // Set common event properties
                        if (eventBuilder.isBuilt) {
                           eventBuilder.copyOnWrite();
                           eventBuilder.isBuilt = false;
                        }
                        // The version literal matches the gmp_version query parameter sent by
                        // fetchRemoteConfig.
                        EventBuilder.setVersionCode(eventBuilder.instance, 33025L);

                        if (eventBuilder.isBuilt) {
                           eventBuilder.copyOnWrite();
                           eventBuilder.isBuilt = false;
                        }
                        EventBuilder.setUploadTimestamp(eventBuilder.instance, currentTime);

                        if (eventBuilder.isBuilt) {
                           eventBuilder.copyOnWrite();
                           eventBuilder.isBuilt = false;
                        }
                        EventBuilder.setServiceUpload(eventBuilder.instance, false);

                        // Handle GAIA setting
                        if (!gaiaEnabled) {
                           if (eventBuilder.isBuilt) {
                              eventBuilder.copyOnWrite();
                              eventBuilder.isBuilt = false;
                           }
                           EventBuilder.clearGaiaData(eventBuilder.instance);
                        }

                        // Handle consent settings if enabled
                        if (CollectionFlagHolder.isEnabled()
                           && this.appContext.settings.isEnabled(ConfigKeys.serviceConsentStateV1W36)) {

                           if (personalConsent == 0) {
                              if (eventBuilder.isBuilt) {
                                 eventBuilder.copyOnWrite();
                                 eventBuilder.isBuilt = false;
                              }
                              EventBuilder.clearPersonalId(eventBuilder.instance);

                              if (eventBuilder.isBuilt) {
                                 eventBuilder.copyOnWrite();
                                 eventBuilder.isBuilt = false;
                              }
                              EventBuilder.clearPersonalFlag(eventBuilder.instance);
                           }

                           if (adStorageConsent == 0) {
                              if (eventBuilder.isBuilt) {
                                 eventBuilder.copyOnWrite();
                                 eventBuilder.isBuilt = false;
                              }
                              EventBuilder.clearAdStorageId(eventBuilder.instance);
                           }
                        }

                        // Calculate and set checksum if needed
                        if (this.appContext.settings.isEnabledFor(appId, ConfigKeys.checksum)) {
                           // The checksum is computed over the bundle as it stands after the
                           // changes above, before the checksum field itself is set.
                           byte[] eventBytes = ((EventBuilder) eventBuilder.build()).toByteArray();
                           long checksum = this.getScheduler().computeChecksum(eventBytes);
                           if (eventBuilder.isBuilt) {
                              eventBuilder.copyOnWrite();
                              eventBuilder.isBuilt = false;
                           }
                           EventBuilder.setChecksum(eventBuilder.instance, checksum);
                        }

                        bundleBuilder.addBundle(eventBuilder);
                     }

                     // Prepare for upload
                     String debugReport = this.appContext.getLogger().isLoggable(2)
                        ? this.getScheduler().formatBundle((BundleBuilder) bundleBuilder.build())
                        : null;

                     this.getScheduler();
                     byte[] bundleBytes = ((BundleBuilder) bundleBuilder.build()).toByteArray();
                     String uploadUrlString = ConfigKeys.uploadUrl.get(null);

                     try {
                        URL uploadUrl = new URL(uploadUrlString);
                        Preconditions.checkArgument(!processedEventIds.isEmpty());

                        // A previous upload that is still recorded is logged and its ids kept; the
                        // new ids are not stored, and the request below is still sent.
                        if (this.pendingTimestamps != null) {
                           this.appContext.getLogger().errorLogger.log("Set uploading progress before finishing the previous upload");
                        } else {
                           this.pendingTimestamps = new ArrayList<>(processedEventIds);
                        }

                        this.appContext.getServices().lastUploadTime.set(currentTime);
                        String eventCount = numEvents > 0
                           ? bundleBuilder.instance.getFirstBundle().getAppId()
                           : "?";

                        this.appContext.getLogger().verboseLogger.logThreeArgs("Uploading data. app, uncompressed size, data", eventCount, bundleBytes.length, debugReport);
                        // Marks a network request as outstanding, so stopUploadingServices waits.
                        this.appOpened = true;

                        NetworkHelper helper = this.getNetworkHelper();
                        UploadCallback callback = new UploadCallback(this, appId);
                        helper.checkOnWorkerThread();
                        helper.checkInitialized();
                        helper.getAppContext().post(new UploadRequest(helper, appId, uploadUrl, bundleBytes, null, callback));
                     } catch (MalformedURLException ex) {
                        this.appContext.getLogger().errorLogger.logTwoArgs("Failed to parse upload URL. Not uploading. appId", AppLogger.wrapString(appId), uploadUrlString);
                     }
                  }
               } else {
                  // No app has queued bundles: the rowid bound is dropped, and one app whose
                  // config is older than the cache time, if any, gets a config fetch.
                  this.lastTimestamp = -1L;
                  long configCutoffTime = currentTime - ConfigKeys.configCacheTime.get(null).longValue();
                  String appIdFromConfig = this.getDatabase().getAppIdNeedingConfig(configCutoffTime);
                  if (!TextUtils.isEmpty(appIdFromConfig)) {
                     SyncState abmt = this.getDatabase().getSyncState(appIdFromConfig);
                     if (abmt != null) {
                        this.fetchRemoteConfig(abmt);
                     }
                  }
               }

            }
         }
      } finally {
         this.uploadInProgress = false;
         this.stopUploadingServices();
      }
   }

   /**
    * Returns a day index whose boundary is shifted by a random offset of 1 to 86,400,000 ms that
    * is created once and stored. With now at 172,800,000 ms and an offset of 43,200,000, the sum
    * is 216,000,000 ms, which divides down to day 2.
    */
   public final long currentDayNumber() {
      Objects.requireNonNull((Clock)this.appContext.clock);
      long now = System.currentTimeMillis();

      // Get app services
      AppStore appStore = this.appContext.getServices();
      appStore.ensureLoaded();
      appStore.checkOnWorkerThread();

      // Initialize or get daily rotation offset
      DateProvider provider = appStore.dayOffset;
      long dailyOffset = provider.get();
      if (dailyOffset == 0L) {
         // The +1 keeps the stored offset non-zero, because 0 marks it as not yet created.
         long randomOffset = appStore.getUtils().getSecureRandom().nextInt(86400000) + 1L;
         provider.set(randomOffset);
         dailyOffset = randomOffset;
      }

      // Calculate day number in whole days
      long adjustedTime = now + dailyOffset;
      long milliseconds = adjustedTime;
      long seconds = milliseconds / 1000L;
      long minutes = seconds / 60L;
      long hours = minutes / 60L;
      return hours / 24L;
   }

   /**
    * Removes only the first entry whose title equals name; with no match the builder is unchanged.
    * name must be non-null.
    */
   public static void removeParamByName(EventList.Builder builder, String name) {
      List<Event> eventList = builder.getEventsList();

      for (int i = 0; i < eventList.size(); ++i) {
          Event event = eventList.get(i);

          if (name.equals(event.getTitle())) {
              builder.removeEvent(i);
              break;
          }
      }

   }

   @Override
   public final AppLogger getLogger() {
      return this.appContext.getLogger();
   }

   @Override
   public final AppContext getAppContext() {
      return this.appContext.getAppContext();
   }

   /**
    * targetList must be an "_e" event. Its "_sc" note is compared with the candidate's "_pc" note;
    * when they are equal and non-null, the target's duration is merged into the candidate, the
    * target is marked with "_fr", and true is returned.
    */
   public final boolean hasMatchingSessionId(EventList.Builder targetList, EventList.Builder candidateList) {
      Preconditions.checkArgument("_e".equals(targetList.getName()));
      this.getScheduler();

      Event targetEvent = AnalyticsStorage.findEvent((EventList)targetList.build(), "_sc");
      String targetSessionId = targetEvent == null ? null : targetEvent.getNote();
      this.getScheduler();
      Event candidateEvent = AnalyticsStorage.findEvent((EventList)candidateList.build(), "_pc");
      String candidateSessionId = candidateEvent == null ? null : candidateEvent.getNote();
      if (candidateSessionId != null && candidateSessionId.equals(targetSessionId)) {
         mergeEventDuration(targetList, candidateList);
         return true;
      } else {
         return false;
      }
   }

    public ConfigFetcher configFetcher;
    public ServiceStatus serviceStatus;
    public final EventListener eventListener = new ServiceEventListener(this);

    /**
     * Builds and stores one upload bundle from the oldest raw events of one app in a single
     * transaction, and returns false when no raw event qualifies. Events that share the first
     * one's metadata fingerprint are read in rowid order until the RateWindow refuses. Each is
     * filtered and adjusted, engagement totals and sampling are applied, and the bundle is saved
     * before its raw rows and any unused metadata are deleted. The argument is compared with
     * config_fetched_time, not with rowid.
     */
    public final boolean bundleRawEvents(long maxRowId) {
        getDatabase().beginTransaction();
        try {
            RateWindow batch = new RateWindow(null);
            EventStore store = getDatabase();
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
                        // When lastTimestamp is set, the queries gain "rowid <= ?", so later rows
                        // wait.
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
                        // Picks the single oldest raw event among apps whose config was fetched at
                        // or after the argument.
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

                    // A limit of 2 instead of 1 lets a second metadata row be detected and logged.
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
                        // A failure before any event is read leaves the batch empty, so the method
                        // commits and returns false.
                        break readRawEvents;
                    }
                    if (cursor.moveToNext()) {
                        store.getLogger().warning()
                                .logArg("Get multiple raw event metadata records, expected one. appId",
                                        Logger.safeAppId(selectedAppId));
                    }
                    cursor.close();
                    // The metadata becomes the template for the bundle built below.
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
                    // All events with the same fingerprint share this metadata, so one bundle can
                    // hold them.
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
                            // A raw event that cannot be parsed is skipped; its rowid is not
                            // recorded, so the delete below leaves that row in place.
                            continue;
                        }
                        // The name and timestamp columns override the values in the parsed blob.
                        rawEvent.setName(cursor.getString(1));
                        rawEvent.setTimestamp(cursor.getLong(2));
                        // The batch refuses further events once it is full.
                        if (!batch.add(rowId, (EventBundle) rawEvent.build())) {
                            // add refuses before storing when the hour or size limit is hit, but
                            // stores the entry and then refuses when the count limit is reached.
                            break;
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLiteException e) {
                // A query error is logged; any events collected before it are still bundled.
                store.getLogger().error()
                        .logArgs("Data loss. Error selecting raw event. appId", Logger.safeAppId(selectedAppId), e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            List<EventBundle> events = batch.events;
            // Nothing was read: the unchanged transaction is committed, and returning false ends
            // upload's bundling loop.
            if (events == null || events.isEmpty()) {
                getDatabase().setTransactionSuccessful();
                return false;
            }

            // The bundle starts as a copy of the metadata with its events cleared; events are
            // added back one by one below.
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
            for (int index = 0; index < batch.events.size(); index++) {
                EventBundle.Builder eventBuilder = batch.events.get(index).toBuilder();
                if (getClientConfig().isBlacklisted(batch.metadata.getAppId(), eventBuilder.getName())) {
                    appContext.getLogger().warning()
                            .logArgs("Dropping blacklisted raw event. appId",
                                    Logger.safeAppId(batch.metadata.getAppId()),
                                    appContext.getNameFormatter().formatEventName(eventBuilder.getName()));
                    // A blacklisted event is dropped, and an "_ev" error with code 11 naming it is
                    // logged unless the app suppresses errors or uses silent blacklisting, or the
                    // event is itself "_err".
                    if (!getClientConfig().isErrorEventSuppressed(batch.metadata.getAppId())
                            && !getClientConfig().isBlacklistSilent(batch.metadata.getAppId())
                            && !"_err".equals(eventBuilder.getName())) {
                        appContext.getUtils()
                                .logErrorEvent(eventListener, batch.metadata.getAppId(), 11, "_ev",
                                        eventBuilder.getName(), 0);
                    }
                    continue;
                }

                // Under both settings, an event named by the full form of "_ai" is renamed "_ai";
                // with warn-level logging on, an ad_platform value equal to one specific platform
                // name triggers an app warning.
                if (AdImpressionFeature.isEnabled() && appContext.getConfig()
                        .isEnabled(batch.metadata.getAppId(), ConfigFlags.RENAME_AD_IMPRESSION)
                        && eventBuilder.getName().equals(EventNames.toFullName("_ai"))) {
                    eventBuilder.setName("_ai");
                    appContext.getLogger().verbose().log("Renaming ad_impression to _ai");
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
                if (!isConversion) {
                    getBundleHelper();
                    String eventName = eventBuilder.getName();
                    Checks.checkNotEmpty(eventName);
                    // Non-conversion events also get the markers when they are named "_in", "_ui"
                    // or "_ug".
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
                    // Existing "_c" and "_r" params are forced to 1.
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
                    // "_c" is added only for conversions, and "_r" whenever it is missing.
                    if (!hasConversionParam && isConversion) {
                        appContext.getLogger().verbose()
                                .logArg("Marking event as conversion",
                                        appContext.getNameFormatter().formatEventName(eventBuilder.getName()));
                        BundleParam.Builder paramBuilder = BundleParam.newBuilder();
                        paramBuilder.setName("_c");
                        paramBuilder.setIntValue(1L);
                        eventBuilder.addParam(paramBuilder);
                    }
                    if (!hasRealtimeParam) {
                        appContext.getLogger().verbose()
                                .logArg("Marking event as real-time",
                                        appContext.getNameFormatter().formatEventName(eventBuilder.getName()));
                        BundleParam.Builder paramBuilder = BundleParam.newBuilder();
                        paramBuilder.setName("_r");
                        paramBuilder.setIntValue(1L);
                        eventBuilder.addParam(paramBuilder);
                    }
                    // Once today's real-time count exceeds the app's limit, the "_r" param is
                    // removed; a limit of 10 with 11 counted drops it. Otherwise the bundle is
                    // saved with the real-time flag.
                    if (getDatabase().getDailyCounts(getCurrentDay(), batch.metadata.getAppId(), false, true)
                            .realtimeEventCount
                            > appContext.getConfig().getRealtimeLimit(batch.metadata.getAppId())) {
                        removeParamByName(eventBuilder, "_r");
                    } else {
                        realtime = true;
                    }
                    // Over the daily conversion limit, an event that already has an "_err" param
                    // just loses "_c"; otherwise "_c" is turned into "_err" = 10 in place.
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

                // For conversions, a "value" param must be numeric and come with a three-letter
                // currency; a failure removes "value" and "_c" and adds an "_err"/"_ev" pair with
                // code 18 or 19.
                if (isConversion) {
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
                                // The length counts UTF-16 units and the loop checks letters by
                                // code point: "USD" and "usd" pass, while "US1" and "US" fail.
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

                // Screen view merging: an "_e" without "_fr" and a "_vs" without "_et", within
                // 1000 ms of each other in either order and with matching session ids, are merged;
                // the "_vs" gains the "_e" duration and the "_e" is marked "_fr".
                if (appContext.getConfig().isEnabled(batch.metadata.getAppId(), ConfigFlags.MERGE_SCREEN_VIEWS)) {
                    if ("_e".equals(eventBuilder.getName())) {
                        getBundleHelper();
                        if (BundleHelper.findParam((EventBundle) eventBuilder.build(), "_fr") == null) {
                            if (lastScreenView != null
                                    && Math.abs(lastScreenView.getTimestamp() - eventBuilder.getTimestamp()) <= 1000L) {
                                EventBundle.Builder screenView = (EventBundle.Builder) lastScreenView.clone();
                                // On a match, the updated "_vs" clone replaces its earlier entry,
                                // and the current "_e", now marked "_fr", is still added below.
                                if (hasMatchingSessionId(eventBuilder, screenView)) {
                                    bundleBuilder.setEvent(screenViewIndex, screenView);
                                    lastEngagement = null;
                                    lastScreenView = null;
                                } else {
                                    lastEngagement = eventBuilder;
                                    // Without a match this "_e" waits for a later "_vs";
                                    // engagementIndex is its position among the kept events.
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
                                // On a match, the "_e" clone, marked "_fr", replaces its earlier
                                // entry, and the current "_vs", now holding the summed duration,
                                // is added below.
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
                        // Ad break merging uses a 4000 ms window and no session check; the "_ab"
                        // also copies "_sn", "_sc" and "_si" from the "_e".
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

                // Without the session engagement setting, each "_e" adds its "_et" to
                // engagementTime here; with the setting, the sum is taken after the loop instead.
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

                // Indexes such as engagementIndex count only events that reach this point, because
                // dropped events skip the eventCount increment.
                batch.events.set(index, (EventBundle) eventBuilder.build());
                eventCount++;
                bundleBuilder.addEvent(eventBuilder);
            }

            if (sessionEngagement) {
                // Removes "_e" events that were already merged ("_fr") and sums the positive
                // integer "_et" values of all others, so an "_e" of 3000 merged into a "_vs" is
                // counted once, as the "_vs" value of 3000.
                for (int i = 0; i < eventCount; i++) {
                    EventBundle event = bundleBuilder.getEvent(i);
                    if ("_e".equals(event.getName())) {
                        getBundleHelper();
                        if (BundleHelper.findParam(event, "_fr") != null) {
                            // Already merged into another event.
                            bundleBuilder.removeEvent(i);
                            eventCount--;
                            // Stepping i back keeps the next event from being skipped after a
                            // removal.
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
                        if (duration != null && duration > 0L) {
                            engagementTime += duration;
                        }
                    }
                }
            }
            // The lifetime total always gets the batch sum. A session start "_s" in the bundle
            // deletes the stored "_se" first, so the session total restarts from this batch.
            updateEngagementProperty(bundleBuilder, engagementTime, false);
            boolean hasSessionStart = false;
            for (EventBundle event : bundleBuilder.getEventsList()) {
                if ("_s".equals(event.getName())) {
                    hasSessionStart = true;
                    break;
                }
            }

            if (hasSessionStart) {
                getDatabase().deleteUserProperty(bundleBuilder.getAppId(), "_se");
            }
            // A session total is kept only when the bundle has a "_sid" user property; otherwise
            // any "_se" property is removed from the bundle and the removal is logged.
            if (BundleHelper.indexOfUserProperty(bundleBuilder, "_sid") >= 0) {
                updateEngagementProperty(bundleBuilder, engagementTime, true);
            } else {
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
            // When the account type check applies and the app limits ad personalization on a
            // restricted account, "_npa" = 1 replaces the bundle's "_npa" user property or is
            // added to them.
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

            // Starting from the extremes lets the first event set both bounds; with no events they
            // stay at MAX and MIN.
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
            // Audience results are recomputed from this bundle's events, user properties and time
            // range.
            bundleBuilder.clearAudiences();
            bundleBuilder.addAllAudiences(getAudienceEvaluator()
                    .evaluate(bundleBuilder.getAppId(), bundleBuilder.getEventsList(),
                            bundleBuilder.getUserPropertiesList(), bundleBuilder.getStartTimestamp(),
                            bundleBuilder.getEndTimestamp()));

            // Sampling: each event is kept or dropped by its rate, and the EventAggregate rows
            // that record sampling state per event name are cached in aggregates and saved after
            // the loop.
            if (appContext.getConfig().isSamplingEnabled(batch.metadata.getAppId())) {
                HashMap<String, EventAggregate> aggregates = new HashMap<>();
                List<EventBundle> keptEvents = new ArrayList<>();
                SecureRandom random = appContext.getUtils().getSecureRandom();
                for (int i = 0; i < bundleBuilder.getEventCount(); i++) {
                    EventBundle.Builder eventBuilder = bundleBuilder.getEvent(i).toBuilder();
                    // "_ep" events are kept only when the aggregate for the event named in "_en"
                    // exists and has no stored event id; "_sr" is added for rates above 1, and
                    // "_efs" when that aggregate was sampled first of its day.
                    if (eventBuilder.getName().equals("_ep")) {
                        getBundleHelper();
                        String originalName = (String) BundleHelper.getParamValue((EventBundle) eventBuilder.build(), "_en");
                        EventAggregate aggregate = aggregates.get(originalName);
                        if (aggregate == null) {
                            aggregate = getDatabase().getEventAggregate(batch.metadata.getAppId(), originalName);
                            if (aggregate != null) {
                                aggregates.put(originalName, aggregate);
                            }
                        }
                        if (aggregate != null && aggregate.eventId == null) {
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
                    // Events with "_dbg" = 1 use a rate of 1 and are always kept.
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
                    // A non-positive rate is logged, and the event is kept.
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
                            // A missing aggregate is replaced by a fresh one for this event so
                            // that sampling can go on.
                            aggregate = new EventAggregate(batch.metadata.getAppId(), eventBuilder.getName(), 1L,
                                    1L, 1L, eventBuilder.getTimestamp(), 0L, null, null, null, null);
                        }
                    }
                    getBundleHelper();
                    Long eventId = (Long) BundleHelper.getParamValue((EventBundle) eventBuilder.build(), "_eid");
                    boolean hasEventId = eventId != null;
                    // A rate of 1 keeps the event; an "_eid" param also clears any stored sampling
                    // info.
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
                    // With rate n an event is kept with a chance of 1 in n, such as 1 in 4 for
                    // rate 4, and it carries "_sr" = n.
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
                            lastDay = MeasurementUtils.toDayIndex(eventBuilder.getPreviousTimestamp(), dayOffset);
                        }
                        // An event that loses the draw but falls on a new day is kept anyway with
                        // "_efs" = 1; same-day drops only record their "_eid" in the aggregate.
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
                // The previous bundle end is the stored last end, or the last start when no end is
                // stored; a start of 100 with an end of 0 gives 100 as both the previous start and
                // end.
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
                // The bundle index grows by one for each saved bundle, and this bundle's start and
                // end become the next previous values.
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
                // The config version comes from the measurement config; without one, an empty
                // versionInfo gives -1, and otherwise no version is set.
                MeasurementConfig measurementConfig = getClientConfig().getMeasurementConfig(batch.metadata.getAppId());
                if (measurementConfig != null && measurementConfig.hasVersion()) {
                    bundleBuilder.setConfigVersion(measurementConfig.getVersion());
                } else if (TextUtils.isEmpty(batch.metadata.getVersionInfo())) {
                    bundleBuilder.setConfigVersion(-1L);
                } else {
                    appContext.getLogger().warning()
                            .logArg("Did not find measurement config or missing version info. appId",
                                    Logger.safeAppId(batch.metadata.getAppId()));
                }
                // realtime is true when at least one event kept its "_r" marker.
                getDatabase().saveBundle((UploadBundle) bundleBuilder.build(), realtime);
            }

            EventStore rawEventStore = getDatabase();
            List<Long> rowIds = batch.rowIds;
            Checks.checkNotNull(rowIds);
            rawEventStore.assertOnWorkerThread();
            rawEventStore.assertReady();
            // Deletes exactly the rows that were read, by id; ids 5, 6 and 9 give "rowid in
            // (5,6,9)". A count mismatch is only logged.
            StringBuilder selection = new StringBuilder("rowid in (");
            for (int i = 0; i < rowIds.size(); i++) {
                if (i != 0) {
                    selection.append(",");
                }
                selection.append(rowIds.get(i).longValue());
            }
            StringBuilder closedSelection = selection.append(")");
            int deleted = rawEventStore.getWritableDatabase().delete("raw_events", closedSelection.toString(), null);
            if (deleted != rowIds.size()) {
                rawEventStore.getLogger().error()
                        .logArgs("Deleted fewer rows from raw events table than expected", deleted, rowIds.size());
            }
            EventStore metadataStore = getDatabase();
            SQLiteDatabase database = metadataStore.getWritableDatabase();
            try {
                // Removes metadata rows that no remaining raw event of the app refers to.
                database.execSQL("delete from raw_events_metadata where app_id=? and metadata_fingerprint not in (select distinct metadata_fingerprint from raw_events where app_id=?)",
                        new String[]{appId, appId});
            } catch (SQLiteException e) {
                metadataStore.getLogger().error()
                        .logArgs("Failed to remove unused event metadata. appId", Logger.safeAppId(appId), e);
            }
            getDatabase().setTransactionSuccessful();
            // Returning true lets upload's loop try another round.
            return true;
        } finally {
            getDatabase().endTransaction();
        }
    }

    /**
     * Adds the engagement's positive "_et" to the target's "_et", or sets it when the target has
     * none or a non-positive one, then marks the engagement with "_fr" = 1; 1500 and 500 give
     * 2000. An engagement without a positive integer duration changes nothing.
     */
    public final void mergeEventDuration(EventBundle.Builder engagement, EventBundle.Builder target) {
        Checks.checkArgument("_e".equals(engagement.getName()));
        getBundleHelper();
        BundleParam engagementDuration = BundleHelper.findParam((EventBundle) engagement.build(), "_et");
        if (engagementDuration != null && engagementDuration.hasIntValue() && engagementDuration.getIntValue() > 0L) {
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
     * Thrown before any database work when initialized is false.
     */
    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("UploadController is not initialized");
        }
    }


    public NetworkHelper alarm;

    public ItemUpdate measurementStore;

    public ServiceBridge batchUploader;

    public DiagnosticsHandler cache;

    public final ItemUpdate getStore() {
        checkComponentInitialized(this.measurementStore);
        return this.measurementStore;
    }

    /**
     * Returns eventStore only after the initialized check passes.
     */
    public final AnalyticsStorage getScheduler() {
        checkComponentInitialized(this.eventStore);
        return this.eventStore;
    }

    public final BundleLogFormatter getHostInfo() {
        return this.appContext.getLogFormatter();
    }

    public final DiagnosticsHandler getCache() {
        checkComponentInitialized(this.cache);
        return this.cache;
    }

    /**
     * @return the network status receiver
     */
    public final ServiceBridge getNetworkReceiver() {
        // Fails when no receiver was assigned, instead of returning null.
        ServiceBridge receiver = this.batchUploader;
        if (receiver == null) {
            throw new IllegalStateException("Network broadcast receiver not created");
        }
        return receiver;
    }

    /**
     * Called at the start of most entry methods.
     */
    public final void refreshAlarm() {
        this.appContext.getAlarmScheduler().refresh();
    }

    @Deprecated
    public final String randomHexId() {
        // 16 random bytes are read as a positive BigInteger and printed as 32 lowercase hex
        // digits, zero-padded, so a leading zero byte still gives 32 digits.
        byte[] array = new byte[16];
        this.appContext.getUtils().getRandom().nextBytes(array);
        return String.format(Locale.US, "%032x", new BigInteger(1, array));
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Accumulates one batch for bundleRawEvents: the metadata, the events and their row ids in the
     * same order, and the summed size.
     */
    public final class RateWindow {
        public UploadBundle metadata;
        public List<Long> rowIds;
        public List<EventBundle> events;
        /**
         * Sum of getSize over the accepted entries, checked against maxBundleSize.
         */
        public long totalCost;

        /**
         * The accessor argument is not stored.
         */
        public RateWindow(ServiceContextAccessor accessor) {
        }

        public final void listener(UploadBundle uploadBundle) {
            this.metadata = uploadBundle;
        }

        /**
         * Adds an entry if it falls in the same hour as the first entry and the size limit is not reached.
         *
         * @param rowId     row id stored alongside the entry
         * @param entry     entry
         * @return true if the window can still accept more entries
         */
        public final boolean add(long rowId, EventBundle entry) {
            if (this.events == null) {
                this.events = new ArrayList<>();
            }
            if (this.rowIds == null) {
                this.rowIds = new ArrayList<>();
            }
            // Buckets by whole hours of the entry's own timestamp, not the row id argument;
            // e.g. 7,199,999 ms gives 1 and 7,200,000 gives 2, so those never share a window. Only
            // the first entry is compared.
            if (this.events.size() > 0
                    && this.events.get(0).getTimestamp() / 1000L / 60L / 60L != entry.getTimestamp() / 1000L / 60L / 60L) {
                return false;
            }
            // An entry that would bring the total to or past maxBundleSize is refused; with a
            // limit of 1000, a total of 900 and a size of 100, the new total is 1000 and the entry
            // is refused. A limit of 0 or less refuses every entry.
            final long newTotal = this.totalCost + entry.getSize();
            if (newTotal >= Math.max(0, ConfigKeys.maxBundleSize.get(null).intValue())) {
                return false;
            }
            this.totalCost = newTotal;
            this.events.add(entry);
            this.rowIds.add(Long.valueOf(rowId));
            // Returns false after storing the entry that reaches maxEventsPerBundle, so that entry
            // stays in the batch; with a limit of 3, the third entry is kept and false returned.
            // Math.max keeps the limit at 1 or more.
            return this.events.size() < Math.max(
                    1, ConfigKeys.maxEventsPerBundle.get(null).intValue()
            );
        }
    }
}
