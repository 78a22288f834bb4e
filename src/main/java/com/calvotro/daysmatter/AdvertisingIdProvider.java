/*
 * Supplies the advertising identifier and its limit-ad-tracking flag, caching both until an expiry
 * on the elapsed-realtime clock. The consent-aware method and the hashing method both go through
 * the same cached fetch, which must run on the worker thread.
 */
package com.calvotro.daysmatter;

import android.os.SystemClock;
import android.util.Pair;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Objects;

public final class AdvertisingIdProvider extends InitializableComponent2 {
	public String advertisingId;
	public long advertisingIdExpiry;
	public boolean limitAdTracking;

	@Override
	public final boolean onInitialize() {
		return false;
	}

	@Deprecated
	public final Pair<String, Boolean> fetchAdvertisingId(String packageName) {
		checkOnWorkerThread();
		Objects.requireNonNull(app.clock);
		long currentTime = SystemClock.elapsedRealtime();
		if (advertisingId != null && currentTime < advertisingIdExpiry) {
			return new Pair<>(advertisingId, limitAdTracking);
		}
		ConfigStore store = app.config;
		// Expiry is set before the lookup, so a failed lookup also caches the empty identifier; a
		// cache time of 1000 read at elapsed 5000 holds it until 6000.
		advertisingIdExpiry = store.getLong(packageName, ConfigKeys.adIdCacheTime) + currentTime;
		try {
			AdIdFetcher.Info advertisingInfo = AdIdFetcher.getInfo(app.context);
			advertisingId = advertisingInfo.id;
			this.limitAdTracking = advertisingInfo.limitAdTracking;
			if (advertisingId == null) {
				this.advertisingId = "";
			}
		} catch (Exception e) {
			logger().debugLogger.logWithArg("Unable to get advertising id", e);
			this.advertisingId = "";
		}
		return new Pair<>(advertisingId, limitAdTracking);
	}

	public final Pair<String, Boolean> getAdvertisingIdIfAllowed(String packageName, ConsentSettings consentSettings) {
		// Returns an empty, untracked identifier only when both flags are on and consent reports
		// ad storage as denied.
		if (FeatureFlags.isFeatureEnabled() && app.config.isFlagEnabled(ConfigKeys.serviceConsentStateV1W36)
				&& !consentSettings.isAdStorageNotDenied()) {
			return new Pair<>("", Boolean.valueOf(false));
		}
		return fetchAdvertisingId(packageName);
	}

	@Deprecated
	public final String getHashedAdvertisingId(String str) {
		checkOnWorkerThread();
		String str2 = (String) fetchAdvertisingId(str).first;
		MessageDigest digest = BundleConverter.getMessageDigest();
		if (digest == null) {
			return null;
		}
		// Signum 1 keeps the value positive, and %032X zero-pads to at least 32 uppercase hex
		// digits, so leading zero bytes survive.
		return String.format(Locale.US, "%032X", new Object[]{new BigInteger(1, digest.digest(str2.getBytes()))});
	}

	public AdvertisingIdProvider(ServiceContext serviceContext) {
		super(serviceContext);
	}
}
