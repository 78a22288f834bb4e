/*
 * Task that stores a package's new consent settings and resets its analytics data when the consent
 * has changed. Unless the platform feature and the CONSENT config flag are both enabled, it only
 * prepares storage and does nothing else.
 */
package com.calvotro.daysmatter;

public final class ConsentSetupRunnable implements Runnable {
    public final Host host;
    public final EventRecord record;

    @Override
    public final void run() {
        Host host = this.host;
        host.serviceContext.ensureStorageReady();
        ServiceContext serviceContext = host.serviceContext;
        EventRecord record = this.record;
        if (PlatformFeatures.isEnabled() && serviceContext.appContext.config.isEnabled(FeatureFlags.CONSENT)) {
            serviceContext.getScheduler().stopTracking();
            serviceContext.verifyInitialized();
            // A record with an empty package name is rejected here, before any consent is read or
            // stored.
            Checks.checkNotEmpty(record.packageName);
            ConsentSettings consent = ConsentSettings.fromValue(record.consent);
            // The previous settings are read before the new ones are stored, because the change
            // check below compares against them.
            ConsentSettings previous = serviceContext.getConsentSettings(record.packageName);
            serviceContext.getLogger().verbose.log("Setting consent, package, consent", record.packageName, consent);
            serviceContext.storeConsentSettings(record.packageName, consent);
            // Stored data is reset only when the new consent differs from the previous one
            if (consent.isChangedFrom(previous)) {
                serviceContext.resetAnalyticsData(record);
            }
        }
    }

    public ConsentSetupRunnable(Host host, EventRecord record) {
        this.host = host;
        this.record = record;
    }
}
