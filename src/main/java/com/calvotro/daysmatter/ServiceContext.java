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

/**
 * Central service holder. Most methods expect to run on the worker thread and use the database set
 * up after construction.
 */
public class ServiceContext implements AppServices {

  /** Singleton instance, lazy-initialized. */
  public static volatile ServiceContext instance;

  public MeasurementStore measurementStore;
  public MeasurementDatabase database;
  public AdvertisingIdProvider advertisingIdProvider;
  public ClientStorageManager storageManager;
  public ServiceBridge serviceBridge;
  public DiagnosticsHandler diagnosticsHandler;
  public boolean appOpened;
  public List<Runnable> pendingTasks;
  public long lastActivityTime;
  public int batchSize;
  public int maxBatchSize;
  public boolean firstOpenLogged;
  /** Set while a remote config request is in flight. */
  public boolean configFetchPending;
  public boolean uploadInProgress;
  public FileChannel fileChannel;
  public FileLock fileLock;
  public List<Long> pendingTimestamps;
  public List<Long> activeEventIds;
  public boolean initialized = false;
  public final EventListener eventListener = new ErrorEventListener(this);
  public final AnalyticsContext appContext;
  public long lastTimestamp;
  public final AnalyticsStorage eventStore;
  public NetworkHelper sessionStore;
  public ClientConfig blacklist;

  /** Consent settings cached per app id. */
  public final Map<String, ConsentSettings> consentStates;

  /**
   * Each helper is initialized before it is assigned. lastTimestamp starts at -1L.
   */
  public ServiceContext(ApplicationContextHolder source) {
    appContext = AnalyticsContext.create(source.appContext, null, null);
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
   * Double-checked locking. The volatile field makes a fully constructed instance visible to
   * threads that skip the lock.
   */
  public static ServiceContext getInstance(Context paramContext) {
    // Both the context and its application context must be non-null.
    Objects.requireNonNull(paramContext, "null reference");
    Objects.requireNonNull(paramContext.getApplicationContext(), "null reference");
    if (instance == null) {
      // Singleton
      synchronized (ServiceContext.class) {
        // Checked again under the lock so racing callers create only one instance.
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
    List<Event> events = builder.getEventsList();
    for (int i = 0; i < events.size(); i++) {
      Event e = events.get(i);
      if ("_err".equals(e.getTitle())) {
        return;
      }
    }
    Event.Builder resultsBuilder = Event.newBuilder();
    resultsBuilder.setNote("_err");
    // The count is carried in the date field of the "_err" entry.
    resultsBuilder.setDate(Long.valueOf(count));
    Event result = (Event)
      (MessageBase) resultsBuilder.build();

    Event.Builder eventBuilder = Event.newBuilder();
    eventBuilder.setNote("_ev");
    eventBuilder.setTitle(event);
    Event eventName = (Event)
            (MessageBase) eventBuilder.build();

    if (builder.copyOnWrite) {
      builder.copyFields();
      builder.copyOnWrite = false;
    }
    EventList.addEvent(builder.message, result);
    if (builder.copyOnWrite) {
      builder.copyFields();
      builder.copyOnWrite = false;
    }
    EventList.addEvent(builder.message, eventName);
  }

  public static void checkComponentInitialized(
      InitializableComponent2 component) {
    // A null component and an uninitialized one fail with different messages.
    if (component == null) {
      throw new IllegalStateException("Upload Component not created");
    }
    if (!component.initialized) {
      // 27 is the length of "Component not initialized: ", so the builder is sized for the whole
      // message.
      String valueOf = String.valueOf(component.getClass());
      int length = valueOf.length() + 27;
      throw new IllegalStateException(
          new StringBuilder(length).append("Component not initialized: ").append(valueOf).toString());
    }
  }

  /**
   * Returns DEFAULT unless both consent flags are on. It checks the per-app map before querying
   * the database.
   */
  public final ConsentSettings getConsentState(String appId) {
    ConsentSettings consentSettings = ConsentSettings.DEFAULT;
    if (CollectionFlagHolder.isEnabled()
        && appContext.components.isFlagEnabled(ConfigKeys.serviceConsentStateV1W36)) {
      checkOnWorkerThread();
      ensureInitialized();
      consentSettings = consentStates.get(appId);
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
          // limit 1 means at most one row is read per app id.
          if (cursor.moveToFirst()) {
            string = cursor.getString(0);
          } else {
            // No stored state for this app: use the default consent string.
            string = "G1";
          }
        } catch (SQLiteException e) {
          measurementDatabase.getLogger()
              .errorLogger.logTwoArgs("Database error", "select consent_state from consent_settings where app_id=? limit 1;", e);
          throw e;
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
        consentSettings = ConsentSettings.parse(string);
        storeConsentSettings(appId, consentSettings);
      }
    }
    return consentSettings;
  }

  /**
   * Returns null when consent is enforced and analytics storage is denied.
   */
  public final String getConsentString(ConsentSettings consentSettings) {
    // Returns a random hex id unless both consent flags are on and analytics storage is denied.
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
   * Keeps a running total under "_se" when isCurrentDay is true, otherwise under "_lte". For
   * example, a stored 5000 plus a value of 1200 gives 6200. A missing property or null value
   * starts the total at value. A stored value that is not a Long throws ClassCastException.
   */
  public final void updateEngagementProperty(EventBuilder.Builder builder,
          long value, boolean isCurrentDay) {
    String noteName = isCurrentDay ? "_se" : "_lte";
    // Retrieve cumulative engagement stats.
    ConditionalUserPropertyData stats = getDatabase().
            findUserProperty(builder.getAppId(), noteName);
    ConditionalUserPropertyData results;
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
    statsItem.setInterval((Long) results.value);
    DayItem engagementStats = (DayItem)
            (MessageBase) statsItem.build();

    // Replace the existing engagement item, or add one.
    int index = AnalyticsStorage.findIndex(builder, noteName);
    boolean updateStats = false;
    if (index >= 0) {
      // Detaches the builder's message before mutating it. Clearing the flag lets later writes
      // reuse the copy.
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
   * Processing order is timed-out properties, expired properties, triggered properties, the event
   * itself, then the triggered events. Everything runs in one transaction, so a throw before
   * setTransactionSuccessful leaves none of it committed.
   */
  public final void processConditionalUserProperties(TimestampedEvent event, AppMetadata appRecord) {
    Objects.requireNonNull(appRecord, "null reference");
    Preconditions.checkNotEmpty(appRecord.appId);
    checkOnWorkerThread();
    ensureInitialized();

    String appId = appRecord.appId;
    long timestamp = event.timestamp;

    getEventStore();

    // Events that isEventAllowed rejects are dropped before any transaction starts.
    if (!AnalyticsStorage.isEventAllowed(event, appRecord)) {
      return;
    }

    // With the safelist disabled, only updateAppRecord runs and no conditional properties are
    // processed.
    if (!appRecord.safelistEnabled) {
      updateAppRecord(appRecord);
      return;
    }
    List<String> safelistedEvents = appRecord.safelistedEvents;
    // A null safelist lets every event through unmarked. Otherwise the name must be listed, and
    // the event is rebuilt with ga_safelisted=1.
    if (safelistedEvents != null) {
      if (!safelistedEvents.contains(event.name)) {
        appContext.getLogger().debugLogger.logThreeArgs("Dropping non-safelisted event. appId, event name, origin", appId, event.name, event.origin);
        return;
      }
      Bundle params = event.params.toBundle();
      params.putLong("ga_safelisted", 1L);
      event = new TimestampedEvent(event.name, new BundleWrapper(params), event.origin, event.timestamp);
    }

    getDatabase().beginTransaction();
    try {
      List<ConditionalUserProperty2> lifetimeUserProps;

      MeasurementDatabase timedOutDatabase = getDatabase();
      Preconditions.checkNotEmpty(appId);
      timedOutDatabase.checkInitialized();
      timedOutDatabase.checkNotMainThread();
      // A negative timestamp skips all three property queries with a warning, but the event itself
      // is still logged.
      if (timestamp < 0L) {
        timedOutDatabase.getLogger().warnLogger
                .logTwoArgs("Invalid time querying timed out conditional properties", AppLogger.wrapString(appId), timestamp);
        lifetimeUserProps = Collections.emptyList();
      } else {
        // An inactive property times out when the event's time is more than trigger_timeout away
        // from its creation, in either direction. For example, creation 1000, timeout 500 and
        // timestamp 1600 give 600 > 500, so it times out.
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
          // Timed-out events are logged inside the loop. Expired events are collected first and
          // logged after their loop.
          if (cup.timedOutEvent != null) {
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
          getDatabase().removeUserPropertyValue(appId, cup.property.name);
          if (cup.expiredEvent != null) {
            expired.add(cup.expiredEvent);
          }
          getDatabase().deleteUserProperty(appId, cup.property.name);
        }
      }

      // Log expired events before handling triggered properties.
      int systemEventsSize = expired.size();
      for (int i = 0; i < systemEventsSize; i++) {
        TimestampedEvent expiredEvent = expired.get(i);
        // Each expired event is logged paired with the incoming event's timestamp.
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
        // Uses <= trigger_timeout, the complement of the timed-out query, so an inactive property
        // whose trigger name matches is either timed out or triggered, never both.
        triggered = triggerDatabase.queryConditionalProperties(
                "active=0 and app_id=? and trigger_event_name=? and abs(? - creation_timestamp) <= trigger_timeout",
                new String[]{appId, eventName, String.valueOf(timestamp)});
      }
      List<TimestampedEvent> results = new ArrayList<>(triggered.size());

      for (ConditionalUserProperty2 cup : triggered) {
        if (cup != null) {
          ConditionalUserProperty property = cup.property;
          ConditionalUserPropertyData results2 = new ConditionalUserPropertyData(cup.name, cup.origin,
                  property.name, timestamp, property.getValue());

          // A failed insert is only logged. The property is still marked active and its triggered
          // event is still queued.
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
          // The property now carries the incoming event's timestamp as its set time.
          cup.property = new ConditionalUserProperty(results2);
          cup.active = true;
          getDatabase().updateConditionalUserProperty(cup);
        }
      }

      // The incoming event is logged after triggered properties are set and before their triggered
      // events.
      logEvent(event, appRecord);

      int triggeredEventSize = results.size();
      for (int i = 0; i < triggeredEventSize; i++) {
        TimestampedEvent triggeredEvent = results.get(i);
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
    checkOnWorkerThread();
    // With the flag on, any one of alias, cover image or category is enough to fetch. Otherwise
    // alias or category is needed. If none is present, 204 is reported without a network call.
    if (GlobalCollectionFlagHolder.isEnabled()
        && appContext.components.isFlagEnabledFor(pendingRequests.getAppId(), ConfigKeys.gaAppId)) {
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
    // The path tag prefers alias, then cover image (only with the flag), then category.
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
      // If-Modified-Since is sent only when a cached entry and a stored last-modified value both
      // exist.
      if (config != null && !TextUtils.isEmpty(str1)) {
        httpHeaderMap = new IntKeyMap<>();
        httpHeaderMap.put("If-Modified-Since", str1);
      }

      // The flag is set only after the URL parsed, so a malformed URL leaves it unchanged.
      configFetchPending = true;
      NetworkHelper sessionStore = getSessionStore();
      String appId = pendingRequests.getAppId();
      ResponseListener responseListener = new ResponseListener(this);

      sessionStore.checkInitialized();
      sessionStore.checkNotMainThread();
      // The request runs on the network helper's executor, and ResponseListener receives the
      // result.
      sessionStore.getExecutor().execute(
          new UploadRequest(sessionStore, appId, url, null, httpHeaderMap, responseListener));
    } catch (MalformedURLException e) {
      appContext.getLogger().errorLogger.logTwoArgs("Failed to parse config URL. Not fetching. appId", AppLogger.wrapString(pendingRequests.getAppId()), uri);
    }
  }

  /**
   * Builds the app metadata from the stored app record and handles the event with it.
   */
  public final void processAppEvent(TimestampedEvent event, String appId) {

    SyncState appRecord = getDatabase().getAppRecord(appId);
    // An event is dropped when there is no stored record or its label is empty.
    if (appRecord == null || TextUtils.isEmpty(appRecord.getLabel())) {
      appContext.getLogger().debugLogger.logArg("No app data available; dropping event", appId);
      return;
    }
    Boolean matches = doesAppVersionMatch(appRecord);
    // An unknown version match still lets the event through. The warning is skipped for "_ui".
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
    String coverImage = null;
    // The cover image is passed only when the flag is on for this app; otherwise it is null.
    if (GlobalCollectionFlagHolder.isEnabled()
        && appContext.components.isFlagEnabledFor(appRecord.getAppId(), ConfigKeys.gaAppId)) {
      coverImage = appRecord.getCoverImage();
    }
    // The consent string is empty unless both consent flags are on.
    String consentString = CollectionFlagHolder.isEnabled() && appContext.components.isFlagEnabled(ConfigKeys.serviceConsentStateV1W36) ? getConsentState(appId)
        .toPolicyString() : "";
    // Positional constructor. The null, false, 0L, 0 and false arguments are fixed for every event
    // built here.
    handleEvent(event, new AppMetadata(appId, appInstanceName, locale, createdAt, note, lastModified, targetDate, null, isPinned, false, summary, notificationType, 0L, 0, isHidden, isArchived, false, category, upload, position, groups, coverImage, consentString));
  }
}
