/*
 * Keeps one analytics recorder per app id for the whole process. getProvider reads the app id from
 * analyticsService, which must be assigned before the first call. On the first call for an id it
 * builds a recorder and caches it in providers. The method is synchronized, so concurrent first
 * calls share one recorder.
 */
package com.calvotro.daysmatter;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AnalyticsRegistry {
    public static SessionConfiguration analyticsService;
    public static final AnalyticsRegistry INSTANCE = new AnalyticsRegistry();
    public static final Map<String, AnalyticsEventRecorder> providers = new LinkedHashMap<>();
    public static Application application;

    /** The recorder of this process's session of the app analyticsService names, made on first use. */
    public static synchronized AnalyticsEventRecorder getProvider() {
        AnalyticsEventRecorder recorder = providers.get(analyticsService.app_id);
        if (recorder == null) {
            // The session gets the app id, the fixed platform string "android", and the configured
            // version and build.
            recorder = new AnalyticsEventRecorder(new com.calvotro.clover_app.analytics.CSAnalyticsSession(
                    analyticsService.app_id, "android", analyticsService.app_version, analyticsService.app_build));
            providers.put(analyticsService.app_id, recorder);
        }
        return recorder;
    }
}
