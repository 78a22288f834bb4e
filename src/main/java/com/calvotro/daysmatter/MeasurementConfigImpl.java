/*
 * Supplies every MeasurementConfig value from a named flag. The static block creates one
 * FlagBuilder bound to the measurement package namespace, registers each key with a default, and
 * stores the returned Flag2 handles in the static fields. Each getter returns its handle's current
 * value. Because the block runs on first class load, creating an instance through
 * MeasurementConfigSupplier is enough to have every handle assigned. The long getters unbox
 * Flag2<Long> results into primitives, while the three string getters pass their values through
 * unchanged.
 */
package com.calvotro.daysmatter;

/**
 * Holds no instance state, so every instance reads the same static handles.
 */
public final class MeasurementConfigImpl implements MeasurementConfig {

    /**
     * All handles are static final: each is assigned exactly once in the static block below and
     * shared by every instance.
     */
    public static final Flag2<Long> adIdCacheTime;
    public static final Flag2<Long> configCacheTime;
    public static final Flag2<Long> debugUploadInterval;
    public static final Flag2<Long> staleDataDeletionInterval;
    public static final Flag2<Long> alarmMinimumInterval;
    public static final Flag2<Long> backoffPeriod;
    public static final Flag2<Long> samplePeriodMillis;
    /**
     * The uploadUrl default begins with the same scheme and authority as the urlScheme and
     * urlAuthority defaults. The three flags are still read independently, so overriding one
     * leaves the others as they were.
     */
    public static final Flag2<String> uploadUrl;
    public static final Flag2<String> urlAuthority;
    public static final Flag2<Long> windowInterval;
    public static final Flag2<Long> maxBatchSize;
    public static final Flag2<Long> maxBundles;
    public static final Flag2<Long> maxBundleSize;
    public static final Flag2<Long> maxConversionsPerDay;
    public static final Flag2<Long> maxCurrencyTracked;
    public static final Flag2<Long> maxErrorEventsPerDay;
    public static final Flag2<Long> maxEventsPerBundle;
    public static final Flag2<Long> maxEventsPerDay;
    public static final Flag2<Long> maxExperimentIds;
    public static final Flag2<Long> maxFilterResultCount;
    public static final Flag2<Long> maxPublicEventsPerDay;
    public static final Flag2<Long> maxQueueTime;
    public static final Flag2<Long> maxRealtimeEventsPerDay;
    public static final Flag2<Long> maxStoredEventsPerApp;
    public static final Flag2<Long> realtimeUploadInterval;
    public static final Flag2<Long> refreshBlacklistedConfigInterval;
    public static final Flag2<Long> retryCount;
    public static final Flag2<Long> retryTime;
    public static final Flag2<String> urlScheme;
    public static final Flag2<Long> uploadInterval;
    public static final Flag2<Long> uploadMinimumDelay;
    public static final Flag2<Long> idleDisconnectMillis;
    public static final Flag2<Long> initialUploadDelayTime;

    /**
     * Each getter reads its flag on every call; this class caches nothing between calls.
     */
    @Override
    public final long backoffPeriod(){
        return backoffPeriod.get();
    }

    @Override
    public final long adIdCacheTime(){
        return adIdCacheTime.get();
    }

    @Override
    public final long configCacheTime(){
        return configCacheTime.get();
    }

    /**
     * Returns the authority flag unchanged; no validation or joining with urlScheme happens here.
     */
    @Override
    public final String urlAuthority(){
        return urlAuthority.get();
    }

    @Override
    public final String urlScheme(){
        return urlScheme.get();
    }

    @Override
    public final long staleDataDeletionInterval(){
        return staleDataDeletionInterval.get();
    }

    @Override
    public final long debugUploadInterval(){
        return debugUploadInterval.get();
    }

    @Override
    public final long samplePeriodMillis(){
        return samplePeriodMillis.get();
    }

    @Override
    public final long realtimeUploadInterval(){
        return realtimeUploadInterval.get();
    }

    @Override
    public final long maxBundleSize(){
        return maxBundleSize.get();
    }

    @Override
    public final long maxBatchSize(){
        return maxBatchSize.get();
    }

    @Override
    public final long maxExperimentIds(){
        return maxExperimentIds.get();
    }

    @Override
    public final long maxEventsPerDay(){
        return maxEventsPerDay.get();
    }

    @Override
    public final long windowInterval(){
        return windowInterval.get();
    }

    @Override
    public final long maxBundles(){
        return maxBundles.get();
    }

    @Override
    public final long maxConversionsPerDay(){
        return maxConversionsPerDay.get();
    }

    @Override
    public final long maxPublicEventsPerDay(){
        return maxPublicEventsPerDay.get();
    }

    @Override
    public final long maxFilterResultCount(){
        return maxFilterResultCount.get();
    }

    @Override
    public final long maxQueueTime(){
        return maxQueueTime.get();
    }

    @Override
    public final long initialUploadDelayTime(){
        return initialUploadDelayTime.get();
    }

    @Override
    public final long retryCount(){
        return retryCount.get();
    }

    @Override
    public final long refreshBlacklistedConfigInterval(){
        return refreshBlacklistedConfigInterval.get();
    }

    @Override
    public final long alarmMinimumInterval(){
        return alarmMinimumInterval.get();
    }

    @Override
    public final long maxCurrencyTracked(){
        return maxCurrencyTracked.get();
    }

    @Override
    public final long maxErrorEventsPerDay(){
        return maxErrorEventsPerDay.get();
    }

    @Override
    public final long retryTime(){
        return retryTime.get();
    }

    @Override
    public final long idleDisconnectMillis(){
        return idleDisconnectMillis.get();
    }

    @Override
    public final long uploadInterval(){
        return uploadInterval.get();
    }

    @Override
    public final long uploadMinimumDelay(){
        return uploadMinimumDelay.get();
    }

    @Override
    public final long maxStoredEventsPerApp(){
        return maxStoredEventsPerApp.get();
    }

    @Override
    public final long maxRealtimeEventsPerDay(){
        return maxRealtimeEventsPerDay.get();
    }

    @Override
    public final long maxEventsPerBundle(){
        return maxEventsPerBundle.get();
    }

    /**
     * Returned whole, not assembled from urlScheme and urlAuthority.
     */
    @Override
    public final String uploadUrl(){
        return uploadUrl.get();
    }

    static{
        // One builder serves every definition below, so all keys land in the same package
        // namespace.
        FlagBuilder builder = new FlagBuilder(FlagNamespace.forPackage("com.google.android.gms.measurement"));
        adIdCacheTime = builder.defineLong("measurement.ad_id_cache_time", 10000L);
        // 86400000 is also the default for samplePeriodMillis and staleDataDeletionInterval below,
        // written there in hex.
        configCacheTime = builder.defineLong("measurement.config.cache_time", 86400000L);
        builder.defineString("measurement.log_tag", "FA");
        urlAuthority = builder.defineString("measurement.config.url_authority", "app-measurement.com");
        urlScheme = builder.defineString("measurement.config.url_scheme", "https");
        // Defaults to 1000, a tenth of realtimeUploadInterval's 10000 and far below
        // uploadInterval's 3600000.
        debugUploadInterval = builder.defineLong("measurement.upload.debug_upload_interval", 1000L);
        maxCurrencyTracked = builder.defineLong("measurement.lifetimevalue.max_currency_tracked", 4L);
        maxStoredEventsPerApp = builder.defineLong("measurement.store.max_stored_events_per_app", 100000L);
        maxExperimentIds = builder.defineLong("measurement.experiment.max_ids", 50L);
        maxFilterResultCount = builder.defineLong("measurement.audience.filter_result_max_count", 200L);
        // Defaults to 60000, which is 60 times debugUploadInterval's default of 1000.
        alarmMinimumInterval = builder.defineLong("measurement.alarm_manager.minimum_interval", 60000L);
        uploadMinimumDelay = builder.defineLong("measurement.upload.minimum_delay", 500L);
        // 0x5265c00 is 86400000 in decimal (5*16^6 + 2*16^5 + 6*16^4 + 5*16^3 + 12*16^2), matching
        // configCacheTime's default.
        samplePeriodMillis = builder.defineLong("measurement.monitoring.sample_period_millis", 0x5265c00L);
        realtimeUploadInterval = builder.defineLong("measurement.upload.realtime_upload_interval", 10000L);
        // 604800000 is seven times the 86400000 used for configCacheTime.
        refreshBlacklistedConfigInterval = builder.defineLong("measurement.upload.refresh_blacklisted_config_interval", 604800000L);
        builder.defineLong("measurement.config.cache_time.service", 0x36ee80L);
        idleDisconnectMillis = builder.defineLong("measurement.service_client.idle_disconnect_millis", 5000L);
        builder.defineString("measurement.log_tag.service", "FA-SVC");
        // Uses the same hex constant as samplePeriodMillis, so both default to 86400000.
        staleDataDeletionInterval = builder.defineLong("measurement.upload.stale_data_deletion_interval", 0x5265c00L);
        // 43200000 is exactly half of 86400000.
        backoffPeriod = builder.defineLong("measurement.upload.backoff_period", 43200000L);
        initialUploadDelayTime = builder.defineLong("measurement.upload.initial_upload_delay_time", 15000L);
        // 0x36ee80 is 3600000 in decimal (3*16^5 + 6*16^4 + 14*16^3 + 14*16^2 + 8*16).
        // windowInterval at the end shares this default.
        uploadInterval = builder.defineLong("measurement.upload.interval", 0x36ee80L);
        // maxBundleSize and maxBatchSize both default to 65536, which is 2^16.
        maxBundleSize = builder.defineLong("measurement.upload.max_bundle_size", 65536L);
        maxBundles = builder.defineLong("measurement.upload.max_bundles", 100L);
        maxConversionsPerDay = builder.defineLong("measurement.upload.max_conversions_per_day", 500L);
        maxErrorEventsPerDay = builder.defineLong("measurement.upload.max_error_events_per_day", 1000L);
        // The default of 1000 times maxBundles' 100 gives 100000, the same number the
        // maxEventsPerDay default holds on the next line.
        maxEventsPerBundle = builder.defineLong("measurement.upload.max_events_per_bundle", 1000L);
        maxEventsPerDay = builder.defineLong("measurement.upload.max_events_per_day", 100000L);
        maxPublicEventsPerDay = builder.defineLong("measurement.upload.max_public_events_per_day", 50000L);
        // 2419200000 is 28 times 86400000 and exceeds Integer.MAX_VALUE (2147483647), so the L
        // suffix is required for this literal to compile.
        maxQueueTime = builder.defineLong("measurement.upload.max_queue_time", 2419200000L);
        // A default of 10 is far below the 100000 allowed by maxEventsPerDay.
        maxRealtimeEventsPerDay = builder.defineLong("measurement.upload.max_realtime_events_per_day", 10L);
        maxBatchSize = builder.defineLong("measurement.upload.max_batch_size", 65536L);
        // Defaults to 6 retries; retryTime below sets its own default separately.
        retryCount = builder.defineLong("measurement.upload.retry_count", 6L);
        // 0x1b7740 is 1800000 in decimal, half of uploadInterval's 3600000.
        retryTime = builder.defineLong("measurement.upload.retry_time", 0x1b7740L);
        uploadUrl = builder.defineString("measurement.upload.url", "https://app-measurement.com/a");
        // Shares uploadInterval's hex default of 3600000.
        windowInterval = builder.defineLong("measurement.upload.window_interval", 0x36ee80L);
    }

}
