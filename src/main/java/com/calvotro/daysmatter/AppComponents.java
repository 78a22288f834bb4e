/*
 * Exposes the services held by one AnalyticsContext through the AppServices getters, so components
 * can reach the tracker, Android context, logger and scheduler without keeping their own
 * references. Every getter and both tracking methods read the shared context when they are called,
 * so all instances built on the same context see the same objects.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import java.util.Objects;

public class AppComponents implements AppServices {
    public final AnalyticsContext context;

    public AppComponents(AnalyticsContext analyticsContext) {
        // Fails fast on null so that no later getter dereferences a missing context.
        Objects.requireNonNull(analyticsContext, "null reference");
        this.context = analyticsContext;
    }

    @Override
    public EventTracker getEventTracker() {
        return this.context.eventTracker;
    }

    @Override
    public Context getContext() {
        return this.context.androidContext;
    }

    @Override
    public MainThreadUtil getNetworkInfo() {
        return this.context.networkInfo;
    }

    @Override
    public AppLogger getLogger() {
        return this.context.getLogger();
    }

    public void startTracking() {
        this.context.getScheduler().startTracking();
    }

    public void stopTracking() {
        this.context.getScheduler().stopTracking();
    }

    @Override
    public Scheduler getScheduler() {
        return this.context.getScheduler();
    }

    public AccountInfo getPreferences() {
        return this.context.getAccountInfo();
    }

    public BundleConverter getSettings() {
        return this.context.getSettings();
    }

    public AppStore getDatabase() {
        return this.context.getDatabase();
    }

    public BundleLogFormatter getSessionStore() {
        return this.context.getSessionStore();
    }
}
