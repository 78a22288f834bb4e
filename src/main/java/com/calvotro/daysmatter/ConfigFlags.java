/*
 * Declares the program's registry of named configuration flags: each public static field is built
 * by register, which wraps a dotted key, two typed values and an optional ValueSource in a
 * ConfigFlag and appends it to the shared allFlags list. All registration happens during class
 * initialization, so loading ConfigFlags fills allFlags in declaration order, including one flag
 * registered by a static block that has no field. The ValueSource objects are singletons from
 * other classes, and the shown ones read a MeasurementConfig from
 * MeasurementConfigSupplier.instance when asked. The type of each field (Long, Integer, String,
 * Boolean or Double) fixes the type V that its register call must infer.
 */
package com.calvotro.daysmatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Holds only static state, built while the class initializes; the flag fields are public and
 * non-final, and each is set once by its own initializer here.
 */
public final class ConfigFlags {
    /**
     * Must stay declared above every register call: static initializers run in textual order, so
     * if this line moved below one, register would call add on a null list and initialization of
     * ConfigFlags would fail with ExceptionInInitializerError. The synchronized wrapper makes each
     * single add or get atomic, but code that iterates the list must synchronize on it itself, as
     * Collections.synchronizedList requires.
     */
    public static List<ConfigFlag<?>> allFlags = Collections.synchronizedList(new ArrayList());

    static {
        Collections.synchronizedSet(new HashSet());
    }

    /**
     * First registration, so this flag becomes index 0 of allFlags. The L suffix is required on
     * Long flags: a bare 10000 would box to Integer, V could not then match ConfigFlag<Long>, and
     * the call would not compile. AdIdCacheSupplier serves this flag.
     */
    public static ConfigFlag<Long> adIdCacheTime                 = register("measurement.ad_id_cache_time", 10000L, 10000L, AdIdCacheSupplier.INSTANCE);
    /**
     * The key states milliseconds, so 86400000 is 24 × 60 × 60 × 1000, one day;
     * SamplePeriodSupplier answers with MeasurementConfig.samplePeriodMillis.
     */
    public static ConfigFlag<Long> monitoringSamplePeriod        = register("measurement.monitoring.sample_period_millis", 86400000L, 86400000L, SamplePeriodSupplier.INSTANCE);
    /**
     * The only registration whose two values differ: 86400000 and 3600000, a ratio of 24. Every
     * other register call here passes the same value twice.
     */
    public static ConfigFlag<Long> configCacheTime               = register("measurement.config.cache_time", 86400000L, 3600000L, ConfigCacheTimeSupplier.INSTANCE);
    /**
     * String flags infer V as String from their literals; both values are identical, as for the
     * other String flags.
     */
    public static ConfigFlag<String> configUrlScheme             = register("measurement.config.url_scheme", "https", "https", UrlSchemeSupplier.INSTANCE);
    public static ConfigFlag<String> configUrlAuthority          = register("measurement.config.url_authority", "app-measurement.com", "app-measurement.com", UrlAuthoritySupplier.INSTANCE);
    /**
     * Integer flags take plain int literals, which autobox to Integer; the two values match, as
     * they do in every Integer flag.
     */
    public static ConfigFlag<Integer> maxBundles                 = register("measurement.upload.max_bundles", 100, 100, MaxBundlesSupplier.INSTANCE);
    /**
     * maxBatchSize and maxBundleSize share 65536, which is 2 to the 16th; their sources are
     * ProgressSupplier and DaysCountSupplier respectively.
     */
    public static ConfigFlag<Integer> maxBatchSize               = register("measurement.upload.max_batch_size", 65536, 65536, ProgressSupplier.INSTANCE);
    public static ConfigFlag<Integer> maxBundleSize              = register("measurement.upload.max_bundle_size", 65536, 65536, DaysCountSupplier.INSTANCE);
    public static ConfigFlag<Integer> maxEventsPerBundle         = register("measurement.upload.max_events_per_bundle", 1000, 1000, EventsPerBundleSupplier.INSTANCE);
    public static ConfigFlag<Integer> maxEventsPerDay            = register("measurement.upload.max_events_per_day", 100000, 100000, DayCountSupplier.INSTANCE);
    public static ConfigFlag<Integer> maxErrorEventsPerDay       = register("measurement.upload.max_error_events_per_day", 1000, 1000, ErrorEventsSupplier.INSTANCE);
    /**
     * PublicEventsLimitSupplier yields an Integer through an int cast, matching the type of this
     * flag.
     */
    public static ConfigFlag<Integer> maxPublicEventsPerDay      = register("measurement.upload.max_public_events_per_day", 50000, 50000, PublicEventsLimitSupplier.INSTANCE);
    /**
     * ConversionsLimitSupplier likewise narrows its config value to int before boxing, matching
     * this ConfigFlag<Integer>.
     */
    public static ConfigFlag<Integer> maxConversionsPerDay       = register("measurement.upload.max_conversions_per_day", 10000, 10000, ConversionsLimitSupplier.INSTANCE);
    public static ConfigFlag<Integer> maxRealtimeEventsPerDay    = register("measurement.upload.max_realtime_events_per_day", 10, 10, RealtimeEventsSupplier.INSTANCE);
    public static ConfigFlag<Integer> maxStoredEventsPerApp      = register("measurement.store.max_stored_events_per_app", 100000, 100000, StoredEventsSupplier.INSTANCE);
    public static ConfigFlag<String> uploadUrl                   = register("measurement.upload.url", "https://app-measurement.com/a", "https://app-measurement.com/a", UploadUrlSupplier.INSTANCE);
    /**
     * 43200000 is 12 × the 3600000 used by uploadWindowInterval and uploadInterval below.
     */
    public static ConfigFlag<Long> uploadBackoffPeriod           = register("measurement.upload.backoff_period", 43200000L, 43200000L, BackoffPeriodSupplier.INSTANCE);
    public static ConfigFlag<Long> uploadWindowInterval          = register("measurement.upload.window_interval", 3600000L, 3600000L, WindowIntervalSupplier.INSTANCE);
    public static ConfigFlag<Long> uploadInterval                = register("measurement.upload.interval", 3600000L, 3600000L, UploadIntervalSupplier.INSTANCE);
    /**
     * 10000 is ten times the 1000 of debugUploadInterval and twenty times the 500 of
     * minimumUploadDelay.
     */
    public static ConfigFlag<Long> realtimeUploadInterval        = register("measurement.upload.realtime_upload_interval", 10000L, 10000L, RealtimeIntervalSupplier.INSTANCE);
    public static ConfigFlag<Long> debugUploadInterval           = register("measurement.upload.debug_upload_interval", 1000L, 1000L, DebugIntervalSupplier.INSTANCE);
    public static ConfigFlag<Long> minimumUploadDelay            = register("measurement.upload.minimum_delay", 500L, 500L, MinimumDelaySupplier.INSTANCE);
    public static ConfigFlag<Long> alarmMinimumInterval          = register("measurement.alarm_manager.minimum_interval", 60000L, 60000L, AlarmIntervalSupplier.INSTANCE);
    public static ConfigFlag<Long> staleDataDeletionInterval     = register("measurement.upload.stale_data_deletion_interval", 86400000L, 86400000L, StaleDataSupplier.INSTANCE);
    /**
     * 604800000 is 7 × 86400000; attributionCacheTtl further down registers the same value.
     */
    public static ConfigFlag<Long> refreshBlacklistedConfigInterval = register("measurement.upload.refresh_blacklisted_config_interval", 604800000L, 604800000L, BlacklistIntervalSupplier.INSTANCE);
    public static ConfigFlag<Long> initialUploadDelayTime        = register("measurement.upload.initial_upload_delay_time", 15000L, 15000L, InitialDelaySupplier.INSTANCE);
    public static ConfigFlag<Long> retryTime                     = register("measurement.upload.retry_time", 1800000L, 1800000L, RetryTimeSupplier.INSTANCE);
    public static ConfigFlag<Integer> retryCount                 = register("measurement.upload.retry_count", 6, 6, RetryCountSupplier.INSTANCE);
    /**
     * 2419200000 exceeds Integer.MAX_VALUE (2147483647), so it is valid only as a long literal;
     * dropping the L is a compile error, not an overflow. It equals 28 × 86400000.
     */
    public static ConfigFlag<Long> maxQueueTime                  = register("measurement.upload.max_queue_time", 2419200000L, 2419200000L, MaxQueueTimeSupplier.INSTANCE);
    public static ConfigFlag<Integer> maxCurrencyTracked         = register("measurement.lifetimevalue.max_currency_tracked", 4, 4, CurrencySupplier.INSTANCE);
    public static ConfigFlag<Integer> audienceFilterResultMaxCount = register("measurement.audience.filter_result_max_count", 200, 200, FilterResultSupplier.INSTANCE);
    /**
     * This flag, the next two and checksum pass a null ValueSource, which register hands to
     * ConfigFlag unchanged; they are the only four registrations without a source.
     */
    public static ConfigFlag<Integer> maxPublicUserProperties    = register("measurement.upload.max_public_user_properties", 25, 25, null);
    public static ConfigFlag<Integer> maxEventNameCardinality    = register("measurement.upload.max_event_name_cardinality", 500, 500, null);
    public static ConfigFlag<Integer> maxPublicEventParams       = register("measurement.upload.max_public_event_params", 25, 25, null);
    public static ConfigFlag<Long> serviceIdleDisconnectMillis   = register("measurement.service_client.idle_disconnect_millis", 5000L, 5000L, IdleDisconnectSupplier.INSTANCE);
    /**
     * Boolean.valueOf returns the shared Boolean.TRUE or Boolean.FALSE instance, so equal Boolean
     * values across flags are the same object.
     */
    public static ConfigFlag<Boolean> testBooleanFlag            = register("measurement.test.boolean_flag", Boolean.valueOf(false), Boolean.valueOf(false), BooleanFlagSupplier.INSTANCE);
    public static ConfigFlag<String> testStringFlag              = register("measurement.test.string_flag", "---", "---", StringFlagSupplier.INSTANCE);
    /**
     * The numeric test flags carry distinct values, -1, -2 and -3.0, across Long, Integer and
     * Double.
     */
    public static ConfigFlag<Long> testLongFlag                  = register("measurement.test.long_flag", -1L, -1L, LongFlagSupplier.INSTANCE);
    public static ConfigFlag<Integer> testIntFlag                = register("measurement.test.int_flag", -2, -2, IntFlagSupplier.INSTANCE);
    /**
     * -3.0d is a double literal that boxes to Double; an int or long literal here would leave V
     * unable to match ConfigFlag<Double>.
     */
    public static ConfigFlag<Double> testDoubleFlag              = register("measurement.test.double_flag", -3.0d, -3.0d, DoubleFlagSupplier.INSTANCE);
    public static ConfigFlag<Integer> experimentMaxIds           = register("measurement.experiment.max_ids", 50, 50, ExperimentIdsSupplier.INSTANCE);
    public static ConfigFlag<Integer> maxBundlesPerIteration     = register("measurement.max_bundles_per_iteration", 100, 100, BundlesPerIterationSupplier.INSTANCE);
    public static ConfigFlag<Boolean> validationInternalLimitsEventParams = register("measurement.validation.internal_limits_internal_event_params", Boolean.valueOf(false), Boolean.valueOf(false), InternalLimitsSupplier.INSTANCE);
    public static ConfigFlag<Boolean> globalCollectionFlagEnabled= register("measurement.collection.firebase_global_collection_flag_enabled", Boolean.valueOf(true), Boolean.valueOf(true), GlobalCollectionSupplier.INSTANCE);
    public static ConfigFlag<Boolean> efficientEngagementReportingEnabled = register("measurement.collection.efficient_engagement_reporting_enabled_2", Boolean.valueOf(true), Boolean.valueOf(true), EfficientEngagementSupplier.INSTANCE);
    public static ConfigFlag<Boolean> redundantEngagementRemovalEnabled = register("measurement.collection.redundant_engagement_removal_enabled", Boolean.valueOf(false), Boolean.valueOf(false), RedundantEngagementSupplier.INSTANCE);
    public static ConfigFlag<Boolean> freerideEngagementFixEnabled = register("measurement.client.freeride_engagement_fix", Boolean.valueOf(true), Boolean.valueOf(true), FreerideSupplier.INSTANCE);
    public static ConfigFlag<Boolean> logEventAndBundleV2        = register("measurement.collection.log_event_and_bundle_v2", Boolean.valueOf(true), Boolean.valueOf(true), LogEventSupplier.INSTANCE);
    /**
     * Registered with a null ValueSource, like the three upload-limit flags above.
     */
    public static ConfigFlag<Boolean> checksum                   = register("measurement.quality.checksum", Boolean.valueOf(false), Boolean.valueOf(false), null);
    public static ConfigFlag<Boolean> allowRemoteDynamite3        = register("measurement.sdk.dynamite.allow_remote_dynamite3", Boolean.valueOf(true), Boolean.valueOf(true), Dynamite3Supplier.INSTANCE);
    public static ConfigFlag<Boolean> validateParamNamesAlphabetical = register("measurement.sdk.collection.validate_param_names_alphabetical", Boolean.valueOf(true), Boolean.valueOf(true), ValidateParamSupplier.INSTANCE);
    public static ConfigFlag<Boolean> useBundleEndTimestampForNonSequencePropertyFilters = register("measurement.audience.use_bundle_end_timestamp_for_non_sequence_property_filters", Boolean.valueOf(false), Boolean.valueOf(false), UseBundleEndSupplier.INSTANCE);
    public static ConfigFlag<Boolean> refreshEventCountFiltersTimestamp = register("measurement.audience.refresh_event_count_filters_timestamp", Boolean.valueOf(false), Boolean.valueOf(false), RefreshEventCountSupplier.INSTANCE);
    public static ConfigFlag<Boolean> useBundleTimestampForEventCountFilters = register("measurement.audience.use_bundle_timestamp_for_event_count_filters", Boolean.valueOf(false), Boolean.valueOf(false), UseBundleTimestampSupplier.INSTANCE);
    public static ConfigFlag<Boolean> retrieveDeeplinkFromBow    = register("measurement.sdk.collection.retrieve_deeplink_from_bow_2", Boolean.valueOf(true), Boolean.valueOf(true), DeeplinkFlagReader.INSTANCE);
    public static ConfigFlag<Boolean> lastDeepLinkReferrer       = register("measurement.sdk.collection.last_deep_link_referrer2", Boolean.valueOf(true), Boolean.valueOf(true), LastDeepLinkSupplier.INSTANCE);
    public static ConfigFlag<Boolean> lastDeepLinkReferrerCampaign = register("measurement.sdk.collection.last_deep_link_referrer_campaign2", Boolean.valueOf(false), Boolean.valueOf(false), IdSupplier.INSTANCE);
    public static ConfigFlag<Boolean> lastGclidFromReferrer      = register("measurement.sdk.collection.last_gclid_from_referrer2", Boolean.valueOf(false), Boolean.valueOf(false), NameSupplier.INSTANCE);
    public static ConfigFlag<Boolean> enableExtendUserPropertySize = register("measurement.sdk.collection.enable_extend_user_property_size", Boolean.valueOf(true), Boolean.valueOf(true), TitleSupplier.INSTANCE);
    public static ConfigFlag<Boolean> fileLockStateCheck         = register("measurement.upload.file_lock_state_check", Boolean.valueOf(false), Boolean.valueOf(false), ConfigSupplier.INSTANCE);
    public static ConfigFlag<Boolean> gaAppId                    = register("measurement.ga.ga_app_id", Boolean.valueOf(false), Boolean.valueOf(false), IconSupplier.INSTANCE);
    public static ConfigFlag<Boolean> appInBackgroundParameter   = register("measurement.lifecycle.app_in_background_parameter", Boolean.valueOf(false), Boolean.valueOf(false), AppInBackgroundSupplier.INSTANCE);
    public static ConfigFlag<Boolean> disableFirebaseInstanceId  = register("measurement.integration.disable_firebase_instance_id", Boolean.valueOf(false), Boolean.valueOf(false), TagSupplier.INSTANCE);
    public static ConfigFlag<Boolean> appBackgroundedEngagement  = register("measurement.lifecycle.app_backgrounded_engagement", Boolean.valueOf(false), Boolean.valueOf(false), ColorSupplier.INSTANCE);
    public static ConfigFlag<Boolean> updateWithAnalyticsFix     = register("measurement.collection.service.update_with_analytics_fix", Boolean.valueOf(false), Boolean.valueOf(false), SourceSupplier.INSTANCE);
    public static ConfigFlag<Boolean> useAppinfoModified         = register("measurement.service.use_appinfo_modified", Boolean.valueOf(false), Boolean.valueOf(false), DateSupplier.INSTANCE);
    public static ConfigFlag<Boolean> firebaseFeatureRolloutEnable = register("measurement.client.firebase_feature_rollout.v1.enable", Boolean.valueOf(true), Boolean.valueOf(true), OwnerSupplier.INSTANCE);
    public static ConfigFlag<Boolean> checkOnResetAndEnable      = register("measurement.client.sessions.check_on_reset_and_enable2", Boolean.valueOf(true), Boolean.valueOf(true), NoteSupplier.INSTANCE);
    public static ConfigFlag<Boolean> taskThreadCleanupOnExit    = register("measurement.scheduler.task_thread.cleanup_on_exit", Boolean.valueOf(false), Boolean.valueOf(false), TaskThreadSupplier.INSTANCE);
    public static ConfigFlag<Boolean> fileTruncateFix            = register("measurement.upload.file_truncate_fix", Boolean.valueOf(false), Boolean.valueOf(false), ThemeSupplier.INSTANCE);
    public static ConfigFlag<Boolean> delayedInstallReferrerApi  = register("measurement.sdk.referrer.delayed_install_referrer_api", Boolean.valueOf(false), Boolean.valueOf(false), ReminderSupplier.INSTANCE);
    public static ConfigFlag<Boolean> disablingAutomaticScreenReporting = register("measurement.sdk.screen.disabling_automatic_reporting", Boolean.valueOf(true), Boolean.valueOf(true), LabelSupplier.INSTANCE);
    /**
     * Last field registered before the static block below runs; since initializers run in source
     * order, the field-less flag from that block lands in allFlags right after this one and before
     * serviceConfigurableServiceLimits.
     */
    public static ConfigFlag<Boolean> manualScreenViewLogging    = register("measurement.sdk.screen.manual_screen_view_logging", Boolean.valueOf(true), Boolean.valueOf(true), CountSupplier.INSTANCE);

    static {
        // Registered only; no field keeps this flag
        register("measurement.collection.synthetic_data_mitigation", Boolean.valueOf(false), Boolean.valueOf(false), SummarySupplier.INSTANCE);
    }

    public static ConfigFlag<Boolean> serviceConfigurableServiceLimits = register("measurement.service.configurable_service_limits", Boolean.valueOf(true), Boolean.valueOf(true), OffsetSupplier.INSTANCE);
    public static ConfigFlag<Boolean> clientConfigurableServiceLimits = register("measurement.client.configurable_service_limits", Boolean.valueOf(true), Boolean.valueOf(true), LocaleSupplier.INSTANCE);
    public static ConfigFlag<Boolean> androidIdDeleteFeature     = register("measurement.androidId.delete_feature", Boolean.valueOf(true), Boolean.valueOf(true), SortSupplier.INSTANCE);
    public static ConfigFlag<Boolean> clientGlobalParams         = register("measurement.client.global_params", Boolean.valueOf(true), Boolean.valueOf(true), RepeatSupplier.INSTANCE);
    public static ConfigFlag<Boolean> serviceGlobalParams        = register("measurement.service.global_params", Boolean.valueOf(true), Boolean.valueOf(true), FilterSupplier.INSTANCE);
    public static ConfigFlag<Boolean> serviceGlobalParamsInPayload = register("measurement.service.global_params_in_payload", Boolean.valueOf(true), Boolean.valueOf(true), GroupSupplier.INSTANCE);
    public static ConfigFlag<Boolean> clientStringReader         = register("measurement.client.string_reader", Boolean.valueOf(true), Boolean.valueOf(true), ModeSupplier.INSTANCE);
    public static ConfigFlag<Boolean> attributionCache           = register("measurement.sdk.attribution.cache", Boolean.valueOf(true), Boolean.valueOf(true), ExpirySupplier.INSTANCE);
    /**
     * The only Long flag after the static block; its 604800000 matches
     * refreshBlacklistedConfigInterval.
     */
    public static ConfigFlag<Long> attributionCacheTtl           = register("measurement.sdk.attribution.cache.ttl", 604800000L, 604800000L, StyleSupplier.INSTANCE);
    public static ConfigFlag<Boolean> serviceDatabaseReturnEmptyCollection = register("measurement.service.database_return_empty_collection", Boolean.valueOf(true), Boolean.valueOf(true), ToggleSupplier.INSTANCE);
    public static ConfigFlag<Boolean> ssaidRemoval               = register("measurement.service.ssaid_removal", Boolean.valueOf(true), Boolean.valueOf(true), SessionSupplier.INSTANCE);
    public static ConfigFlag<Boolean> clientConsentStateV1       = register("measurement.client.consent_state_v1", Boolean.valueOf(true), Boolean.valueOf(true), OrderSupplier.INSTANCE);
    public static ConfigFlag<Boolean> client3pConsentStateV1     = register("measurement.client.3p_consent_state_v1", Boolean.valueOf(true), Boolean.valueOf(true), ColumnSupplier.INSTANCE);
    public static ConfigFlag<Boolean> serviceConsentStateV1W36   = register("measurement.service.consent_state_v1_W36", Boolean.valueOf(false), Boolean.valueOf(false), SizeSupplier.INSTANCE);
    /**
     * An Integer flag among the Boolean ones; the same value is passed twice, as for every flag
     * other than configCacheTime.
     */
    public static ConfigFlag<Integer> storageConsentSupportVersion = register("measurement.service.storage_consent_support_version", 203590, 203590, LimitSupplier.INSTANCE);
    public static ConfigFlag<Boolean> clientAdImpression         = register("measurement.client.ad_impression", Boolean.valueOf(true), Boolean.valueOf(true), DefaultProvider.INSTANCE);
    public static ConfigFlag<Boolean> serviceAdImpression        = register("measurement.service.ad_impression", Boolean.valueOf(true), Boolean.valueOf(true), ScopeSupplier.INSTANCE);
    public static ConfigFlag<Boolean> separatePublicInternalEventBlacklisting = register("measurement.service.separate_public_internal_event_blacklisting", Boolean.valueOf(true), Boolean.valueOf(true), StartSupplier.INSTANCE);
    /**
     * A bare false autoboxes through Boolean.valueOf, so this yields the same Boolean.FALSE as the
     * explicit calls above. As the final registration, it is the last element of allFlags.
     */
    public static ConfigFlag<Boolean> directlyMaybeLogErrorEvents= register("measurement.service.directly_maybe_log_error_events", false, false, EndSupplier.INSTANCE);

    /**
     * Creates one flag and records it: the name and both values go to the ConfigFlag constructor
     * in the order given, together with the ValueSource, which may be null. V is inferred from the
     * values and from the field being assigned, so a mismatched literal fails at compile time, not
     * at run time. Raw ValueSource singletons are accepted through an unchecked conversion.
     */
    public static <V> ConfigFlag<V> register(String name, V v, V v2, ValueSource<V> valueSource) {
        // The final constructor argument is always null from this method.
        ConfigFlag<V> configFlag = new ConfigFlag<>(name, v, v2, valueSource, null);
        // Repeated names are not checked: registering the same key twice adds two entries, and
        // list order is call order. If allFlags were null at this point, add would throw
        // NullPointerException.
        allFlags.add(configFlag);
        // Returning the flag lets each field initializer register the flag and keep it in one
        // expression.
        return configFlag;
    }
}
