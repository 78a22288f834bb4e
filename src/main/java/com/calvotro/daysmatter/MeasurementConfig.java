/*
 * Read-only view of the upload, storage, limit and connection settings. MeasurementConfigImpl
 * answers each method from its own flag, and MeasurementConfigSupplier hands that implementation
 * out. Most values are longs; urlAuthority, urlScheme and uploadUrl return strings.
 */
package com.calvotro.daysmatter;

public interface MeasurementConfig {
    long backoffPeriod();
    long adIdCacheTime();
    long configCacheTime();
    /**
     * Scheme and authority are separate getters; uploadUrl below is a whole value of its own.
     */
    String urlAuthority();
    String urlScheme();
    long staleDataDeletionInterval();
    long debugUploadInterval();
    long samplePeriodMillis();
    long realtimeUploadInterval();
    long maxBundleSize();
    long maxBatchSize();
    long maxExperimentIds();
    long maxEventsPerDay();
    long windowInterval();
    long maxBundles();
    long maxConversionsPerDay();
    long maxPublicEventsPerDay();
    long maxFilterResultCount();
    long maxQueueTime();
    long initialUploadDelayTime();
    long retryCount();
    long refreshBlacklistedConfigInterval();
    long alarmMinimumInterval();
    long maxCurrencyTracked();
    long maxErrorEventsPerDay();
    long retryTime();
    long idleDisconnectMillis();
    long uploadInterval();
    long uploadMinimumDelay();
    long maxStoredEventsPerApp();
    long maxRealtimeEventsPerDay();
    long maxEventsPerBundle();
    String uploadUrl();

}
