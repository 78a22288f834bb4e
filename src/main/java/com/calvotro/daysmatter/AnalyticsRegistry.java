package com.calvotro.daysmatter;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static holders shared across the app. LinkedHashMap keeps providers in registration order.
 */
public final class AnalyticsRegistry {
    public static SessionConfiguration analyticsService;
    public static final AnalyticsRegistry INSTANCE = new AnalyticsRegistry();
    public static final Map<String, AnalyticsEventRecorder> providers = new LinkedHashMap<>();
    public static Application application;
}
