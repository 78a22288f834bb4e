package com.calvotro.daysmatter;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ServiceContext implements ServiceHost {
   public static volatile ServiceContext instance;
   public ClientConfig clientConfig;
   public UploadState appRecordHelper;
   public MeasurementDatabase measurementStore;
   public boolean firstOpenLogged;
   public List<Runnable> pendingTasks;
   public long lastActivityTime;
   public boolean appOpened;
   public boolean uploadInProgress;
   public FileChannel fileChannel;
   public FileLock fileLock;
   public List<Long> pendingTimestamps;
   public List<Long> activeEventIds;
   public final AnalyticsContext appContext;
   public long lastTimestamp;
   public ServiceStatus cache;

   /**
    * Any non-empty id counts. The experiment id only counts when the flag is on and the setting is
    * enabled for this app.
    */
   public final boolean hasEventData(EventRecord measurementRecord) {
      if (ExperimentFlags.isEnabled() && this.appContext.settings.isEnabledFor(measurementRecord.appId, ConfigKeys.gaAppId)) {
         return !TextUtils.isEmpty(measurementRecord.primaryAppId) || !TextUtils.isEmpty(measurementRecord.experimentAppId) || !TextUtils.isEmpty(measurementRecord.fallbackAppId);
      } else {
         return !TextUtils.isEmpty(measurementRecord.primaryAppId) || !TextUtils.isEmpty(measurementRecord.fallbackAppId);
      }
   }

   public final void ensureStorageReady() {
      this.refreshAlarm();
      this.checkInitialized();
      if (!this.firstOpenLogged) {
         boolean z = true;
         // The flag is set before the lock attempt, so storage setup runs at most once per
         // instance. A failed lock or a failed write is not retried.
         this.firstOpenLogged = true;
         this.refreshAlarm();
         boolean lockAcquired;
         try {
            if (this.appContext.settings.isEnabled(ConfigKeys.reuseStorageLock) && this.fileLock != null && this.fileLock.isValid()) {
               this.appContext.getLogger().verboseLogger.log("Storage concurrent access okay");
               lockAcquired = true;
            } else {
               File databaseFile = new File(this.appContext.context.getFilesDir(), "google_app_measurement.db");
               this.fileChannel = (new RandomAccessFile(databaseFile, "rw")).getChannel();
               // tryLock returns null when another process holds the lock, and then the stored
               // version is neither read nor written. An OverlappingFileLockException means this
               // JVM already holds an overlapping lock on the file.
               this.fileLock = this.fileChannel.tryLock();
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
            this.appContext.getLogger().warningLogger.logArg("Storage lock already acquired", e);
            lockAcquired = false;
         }

         if (lockAcquired) {
            FileChannel readChannel = this.fileChannel;
            this.refreshAlarm();
            int sentViewsVersion;
            if (readChannel != null && readChannel.isOpen()) {
               // The first four bytes of the lock file hold the stored version as a big-endian
               // int, the ByteBuffer default. An empty file reads -1 and a short read gives a
               // partial count; both count as version 0, but only the short read is logged.
               ByteBuffer byteBuffer = ByteBuffer.allocate(4);
               try {
                  readChannel.position(0L);
                  int bytesRead = readChannel.read(byteBuffer);
                  if (bytesRead == 4) {
                     byteBuffer.flip();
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
            // A stored version above the database version is only logged and the file is left as
            // it is. Equal versions need no write.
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
                     // The file is truncated first so it ends up exactly four bytes; the size
                     // check after force catches a short write.
                     writeChannel.truncate(0L);
                     this.appContext.settings.isEnabled(ConfigKeys.fileTruncateFix);
                     writeChannel.write(byteBuffer);
                     writeChannel.force(true);
                     if (writeChannel.size() != 4L) {
                        this.appContext.getLogger().errorLogger.logArg("Error writing to channel. Bytes written", writeChannel.size());
                     }
                  } catch (IOException e) {
                     this.appContext.getLogger().errorLogger.logArg("Failed to write to channel", e);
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

   public final void upload() {
      this.refreshAlarm();
      this.checkInitialized();
      this.uploadInProgress = true;

      try {
         Boolean uploadEnabled = this.appContext.clientConfig().uploadEnabled;
         // Null means the choice between client-side and service upload has not been made yet.
         if (uploadEnabled == null) {
            this.appContext.getLogger().warningLogger.log("Upload data called on the client side before use of service was decided");
            return;
         }
         if (uploadEnabled) {
            this.appContext.getLogger().errorLogger.log("Upload called in the client side when service should be used");
            return;
         }
         // A positive lastActivityTime defers the work to the scheduler instead of uploading now.
         if (this.lastActivityTime > 0L) {
            this.scheduleUpload();
            return;
         } else {
            this.refreshAlarm();
            // A non-null pendingTimestamps means the ids of a posted upload are still recorded, so
            // a second upload is not started.
            boolean hasPendingUpload = this.pendingTimestamps != null;
            if (hasPendingUpload) {
               this.appContext.getLogger().verboseLogger.log("Uploading requested multiple times");
               return;
            }

            if (!this.getNetworkHelper().isNetworkAvailable()) {
               this.appContext.getLogger().verboseLogger.log("Network not connected, ignoring upload request");
               this.scheduleUpload();
               return;
            } else {
               // This only checks that a clock is set; the time itself is read from the system
               // clock.
               Objects.requireNonNull((Clock)this.appContext.clock);
               long currentTime = System.currentTimeMillis();

               // Bundle raw events older than the cutoff, for a limited number of rounds
               int minAgeExpression = this.appContext.settings.getInt(null, ConfigKeys.maxBundleRounds);
               long cutoffTime = currentTime - ConfigKeys.configCacheTime.get(null).longValue();

               // Runs at most maxBundleRounds rounds and stops at the first round that reports no
               // work. A value of zero or less skips bundling.
               for (int bundlesInBatch = 0; bundlesInBatch < minAgeExpression; ++bundlesInBatch) {
                  if (!this.bundleRawEvents(cutoffTime)) {
                     break;
                  }
               }

               long lastUploadTime = this.appContext.getServices().lastUploadAttemptTime.get();
               if (lastUploadTime != 0L) {
                  // abs keeps the logged elapsed time positive if the clock moved backwards.
                  this.appContext.getLogger().debugLogger.logArg("Uploading events. Elapsed time since last upload attempt (ms)", Math.abs(currentTime - lastUploadTime));
               }

               String appId = this.getDatabase().getNextUploadAppId();
               if (!TextUtils.isEmpty(appId)) {
                  // -1 marks the timestamp as not yet loaded; it is reset to -1 when no app has
                  // queued data.
                  if (this.lastTimestamp == -1L) {
                     this.lastTimestamp = this.getDatabase().queryLastTimestamp();
                  }

                  // Get batch size limits for upload
                  int maxBatches = this.appContext.settings.getInt(appId, ConfigKeys.maxBundles);
                  // A negative configured size is clamped to zero.
                  int maxBatchSize = Math.max(0, this.appContext.settings.getInt(appId, ConfigKeys.maxBatchSize));
                  List<Pair<EventBuilder, Long>> batchedEvents = this.getDatabase().getQueuedBundles(appId, maxBatches, maxBatchSize);
                  if (!batchedEvents.isEmpty()) {
                     // Origin trimming only runs when consent gating is off or personal data is
                     // allowed. Otherwise the whole queued batch is bundled.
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
                        if (firstOrigin != null) {
                           validEventCount = 0;
                           while (true) {
                              if (validEventCount >= batchedEvents.size()) {
                                 break;
                              }

                              Pair<EventBuilder, Long> eventPair = batchedEvents.get(validEventCount);
                              EventBuilder eventBuilder = eventPair.first;
                              // Events with an empty origin are kept and do not end the run. For
                              // example, origins "", "a", "", "a", "b", "a" give firstOrigin "a"
                              // and a cut at index 4, so four events are kept.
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
                     // The count is taken after trimming, so only the kept events are marked as
                     // pending upload.
                     int numEvents = batchedEvents.size();
                     ArrayList<Long> processedEventIds = new ArrayList<>(batchedEvents.size());

                     // Determine if GAIA is enabled for this app
                     boolean gaiaEnabled;
                     // GAIA data is kept only when the config value is exactly "1" and consent
                     // gating does not block personal data.
                     if (!"1".equals(this.appContext.settings.configSource.getValue(appId, "gaia_collection_enabled"))
                        || (CollectionFlagHolder.isEnabled() && this.appContext.settings.isEnabled(ConfigKeys.serviceConsentStateV1W36) && !this.getConsentState(appId).isPersonalAllowed())) {
                        gaiaEnabled = false;
                     } else {
                        gaiaEnabled = true;
                     }

                     // Calculate consent flags
                     byte personalConsent;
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

                     for (int i = 0; i < numEvents; ++i) {
                        EventBuilder.Builder eventBuilder = batchedEvents.get(i).first.toBuilder();
                        processedEventIds.add(batchedEvents.get(i).second);

                        // Set common event properties
                        if (eventBuilder.isBuilt) {
                           eventBuilder.copyOnWrite();
                           eventBuilder.isBuilt = false;
                        }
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
                           // The checksum is computed over the event before the checksum field is
                           // set, so the field is not part of its own input.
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
                        // The URL is parsed before pendingTimestamps or lastUploadTime change. A
                        // malformed URL therefore leaves no upload marked as in progress.
                        URL uploadUrl = new URL(uploadUrlString);
                        // This cannot fail after the origin trim. Any event before the first
                        // non-empty origin has an empty origin, so the trim keeps at least one
                        // event.
                        Preconditions.checkArgument(!processedEventIds.isEmpty());

                        // If ids from an earlier upload are still recorded, they are kept and only
                        // an error is logged; the new bundle is still posted.
                        if (this.pendingTimestamps != null) {
                           this.appContext.getLogger().errorLogger.log("Set uploading progress before finishing the previous upload");
                        } else {
                           this.pendingTimestamps = new ArrayList<>(processedEventIds);
                        }

                        this.appContext.getServices().lastUploadTime.set(currentTime);
                        // Logs the first bundle's app id, with "?" for an empty bundle.
                        String eventCount = numEvents > 0
                           ? bundleBuilder.instance.getFirstBundle().getAppId()
                           : "?";

                        this.appContext.getLogger().verboseLogger.logThreeArgs("Uploading data. app, uncompressed size, data", eventCount, bundleBytes.length, debugReport);
                        this.appOpened = true;

                        NetworkHelper helper = this.getNetworkHelper();
                        UploadCallback callback = new UploadCallback(this, appId);
                        helper.checkOnWorkerThread();
                        helper.checkInitialized();
                        // The request is posted to run asynchronously, and its result goes to the
                        // callback for this appId.
                        helper.getAppContext().post(new UploadRequest(helper, appId, uploadUrl, bundleBytes, null, callback));
                     } catch (MalformedURLException ex) {
                        this.appContext.getLogger().errorLogger.logTwoArgs("Failed to parse upload URL. Not uploading. appId", AppLogger.wrapString(appId), uploadUrlString);
                     }
                  }
               } else {
                  // With no app waiting to upload, the next step is to look for an app whose
                  // config is older than the cutoff and fetch it.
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
         // Runs on every early return too, so the in-progress flag never stays set.
         this.uploadInProgress = false;
         this.stopUploadingServices();
      }
   }

   /**
    * Returns whole days since the epoch, shifted by a per-install random offset stored on first
    * use. Example: now 172,800,000 ms plus offset 43,200,000 gives 216,000,000 ms, which is day 2
    * by integer division.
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
         // The +1 gives a range of 1 to 86,400,000, so a stored 0 always means "not yet set".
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
    * Removes only the first event whose title equals name; a null name throws.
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
    * The target must be an "_e" list. It matches when its "_sc" note equals the candidate's "_pc"
    * note, and a match merges the candidate's duration into the target. A missing "_pc" note never
    * matches.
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

}
