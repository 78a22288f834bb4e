/*
 * Tracks which screen the app is showing and reports screen transitions as screen view events.
 * setCurrentScreen runs on the caller's thread, swaps currentScreen and previousScreen, and queues
 * a ScreenChangeTask. handleScreenChange then runs from the task queue. It records the exit of
 * lastReportedScreen, logs a "_vs" event when the screen really changed, and updates
 * lastReportedScreen and defaultScreen. Activities map to cached ScreenInfo objects in
 * activityScreens, either seeded from saved bundles or built from the activity's class name. The
 * manualScreenViewLogging flag selects the event origin, timestamp, params handling and fallback
 * behaviour.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class ScreenManager
    extends InitializableTask
{
    public final Object screenLock;
    /**
     * Per-activity screen cache. It is a ConcurrentHashMap, so neither the activity nor the screen
     * may be null when put.
     */
    public final Map<Activity, ScreenInfo> activityScreens;
    public volatile ScreenInfo currentScreen;
    /**
     * The value currentScreen held before the last setCurrentScreen call. It serves as the old
     * screen when currentScreen is null.
     */
    public ScreenInfo previousScreen;
    /**
     * The screen most recently passed to handleScreenChange.
     */
    public ScreenInfo lastReportedScreen;
    public Activity resumedActivity;
    public boolean screenLocked;
    /**
     * When non-null and manual screen view logging is on, getScreenForActivity returns this
     * instead of the activity's own screen.
     */
    public volatile ScreenInfo forcedScreen;
    public String currentScreenName;
    /**
     * The last app-initiated screen, used as a fallback by getCurrentScreen(true).
     */
    public ScreenInfo defaultScreen;
    public volatile boolean screenReady;

    public ScreenManager(AppContext context)
    {
        super(context);
        screenLock = new Object();
        activityScreens = new ConcurrentHashMap<>();
    }

    @Override
    public final boolean isReady()
    {
        return false;
    }

    /**
     * With manual screen view logging on and useDefault set, falls back to defaultScreen when
     * nothing has been reported. Otherwise it returns lastReportedScreen, which may be null.
     */
    public final ScreenInfo getCurrentScreen(final boolean useDefault)
    {
        checkInitialized();
        ensureStarted();
        if (app.config.isEnabled(ConfigFlags.manualScreenViewLogging) && useDefault)
        {
            final ScreenInfo lastReportedScreen = this.lastReportedScreen;
            if (lastReportedScreen != null)
            {
                return lastReportedScreen;
            }
            else
            {
                return defaultScreen;
            }
        }
        else
        {
            return lastReportedScreen;
        }
    }

    public final void setCurrentScreen(
        final Activity currentActivity, final ScreenInfo screen, final boolean appCalledThis)
    {
        // The old screen is the current one, or previousScreen when nothing is current yet.
        final ScreenInfo oldScreen;
        if (currentScreen == null)
        {
            oldScreen = previousScreen;
        }
        else
        {
            oldScreen = currentScreen;
        }
        final ScreenInfo currentScreen;
        // A screen without a referrer name is rebuilt with the activity's simple class name as the
        // second argument, or null with no activity. The copy keeps name, id, appInitiated and
        // startTimeMs.
        if (screen.referrerName == null)
        {
            String className = null;
            if (currentActivity != null)
            {
                className = extractSimpleName(currentActivity.getClass().getCanonicalName());
            }
            currentScreen = new ScreenInfo(screen.name, className, screen.id,
                                           screen.appInitiated, screen.startTimeMs);
        }
        else
        {
            currentScreen = screen;
        }
        // The field is read before it is overwritten below, so previousScreen gets the old current
        // screen. The local currentScreen shadows the field here.
        previousScreen = this.currentScreen;
        this.currentScreen = currentScreen;
        // Fails unless app.clock is a non-null DefaultClock. The time itself comes from
        // SystemClock as elapsed time since boot, not wall-clock time.
        Objects.requireNonNull((DefaultClock) app.clock);
        final long now = SystemClock.elapsedRealtime();
        // The report is deferred: handleScreenChange runs later from the task queue.
        final Runnable action = new ScreenChangeTask(this, currentScreen, oldScreen, now, appCalledThis);
        getTaskQueue().postTask(action);
    }

    public final void restoreScreenFromBundle(final Activity activity, final Bundle bundle)
    {
        // Restores only when config.isFreshInstall() returns true. A null bundle, or one without
        // the nested screen bundle, leaves the cache unchanged.
        if (!app.config.isFreshInstall())
        {
            return;
        }
        if (bundle == null)
        {
            return;
        }
        final Bundle savedScreen = bundle.getBundle("com.google.app_measurement.screen_service");
        if (savedScreen == null)
        {
            return;
        }
        // Missing keys come back as null strings and id 0 from Bundle's getters.
        // getScreenForActivity later returns this entry for the same activity.
        final ScreenInfo screen = new ScreenInfo(
            savedScreen.getString("name"),
            savedScreen.getString("referrer_name"),
            savedScreen.getLong("id"));
        activityScreens.put(activity, screen);
    }

    /**
     * Returns the last dot-separated part of the name, cut to at most 100 characters.
     */
    public static String extractSimpleName(final String canonicalName)
    {
        // Splits on a literal dot, so "com.example.MainActivity" gives "MainActivity" and a name
        // with no dots is kept whole. canonicalName must be non-null.
        final String[] components = canonicalName.split("\\.");
        String name;
        if (components.length > 0)
        {
            name = components[components.length - 1];
        }
        else
        {
            // Only reached when the split yields no parts, such as for an input made only of dots.
            name = "";
        }
        if (name.length() > 100)
        {
            name = name.substring(0, 100);
        }
        return name;
    }

    public final void setScreenNameIfUnset(final String screenName, final ScreenInfo requester)
    {
        ensureStarted();
        // Sets the name when none is set yet. An equal name rewrites the same value and any
        // different name is ignored, so the first name stays.
        synchronized (this)
        {
            final String current = currentScreenName;
            if (current != null)
            {
                if (!current.equals(screenName))
                {
                    return;
                }
            }
            currentScreenName = screenName;
        }
    }

    public final void recordScreenExit(
        final ScreenInfo screen, final boolean screenChange, final long exitTime)
    {
        // Marks the session metrics with the current elapsed-since-boot time before the session
        // tracker sees the exit.
        final SessionMetrics sessionMetrics = getSessionMetrics();
        Objects.requireNonNull((DefaultClock) app.clock);
        sessionMetrics.markElapsed(SystemClock.elapsedRealtime());
        // Only a non-null, active screen counts as in focus.
        final boolean inFocus = screen != null && screen.active;
        if (getSessionTracker().onScreenExit(inFocus, screenChange, exitTime))
        {
            // When the tracker accepts the exit, the screen is flagged inactive, so a later exit
            // for the same object passes inFocus false.
            if (screen != null)
            {
                screen.active = false;
            }
        }
    }

    /**
     * Logs a screen view event when the new screen differs from the old one,
     * then makes the new screen the last reported one.
     */
    public final void handleScreenChange(final ScreenInfo newScreen, final ScreenInfo oldScreen,
                                         final long timestampMillis, final boolean appCalledThis,
                                         Bundle params)
    {
        ensureStarted();

        final boolean screenExited;

        // screenExited is true only under efficient engagement reporting, for an app-initiated
        // change with a screen already reported, and it gates the engagement time below. Without
        // that flag the exit is still recorded but no engagement time is attached.
        final boolean efficientEngagementReporting = app.config.isEnabled(ConfigFlags.efficientEngagementReportingEnabled);
        if (efficientEngagementReporting)
        {
            if (appCalledThis && lastReportedScreen != null)
            {
                screenExited = true;
                recordScreenExit(lastReportedScreen, true, timestampMillis);
            }
            else
            {
                screenExited = false;
            }
        }
        else
        {
            if (appCalledThis)
            {
                final ScreenInfo lastReportedScreen = this.lastReportedScreen;
                if (lastReportedScreen != null)
                {
                    recordScreenExit(lastReportedScreen, true, timestampMillis);
                }
            }
            screenExited = false;
        }

        // An event is logged only when there is no old screen or its id, referrer name or name
        // differs. Otherwise only lastReportedScreen and the posted task change.
        if (oldScreen == null || oldScreen.id != newScreen.id ||
            !ValueUtils.valuesEqual(oldScreen.referrerName, newScreen.referrerName) ||
            !ValueUtils.valuesEqual(oldScreen.name, newScreen.name))
        {
            if (app.config.isEnabled(ConfigFlags.manualScreenViewLogging))
            {
                // Caller params are copied, so the caller's bundle is not modified. Without manual
                // logging they are dropped.
                params = params != null ? new Bundle(params) : new Bundle();
            }
            else
            {
                params = new Bundle();
            }
            putScreenParams(newScreen, params, true);
            // The old screen's name and referrer go in only when non-null, and its id always does.
            if (oldScreen != null)
            {
                if (oldScreen.name != null)
                {
                    params.putString("_pn", oldScreen.name);
                }
                if (oldScreen.referrerName != null)
                {
                    params.putString("_pc", oldScreen.referrerName);
                }
                params.putLong("_pi", oldScreen.id);
            }

            if (app.config.isEnabled(ConfigFlags.efficientEngagementReportingEnabled) && screenExited)
            {
                final long engagementTime;
                if (((FreerideFlags) FreerideFlagHolder.INSTANCE.get()).isEnabled() && app.config.isEnabled(ConfigFlags.freerideEngagementFixEnabled))
                {
                    // Engagement since the previous screen change only
                    final EngagementTimer engagementTimer = getSessionTracker().engagementTimer;
                    // Example: lastEngagementMs 10000 and timestampMillis 13500 give 3500 and move
                    // the mark to 13500, so the next change counts from there.
                    engagementTime = timestampMillis - engagementTimer.lastEngagementMs;
                    engagementTimer.lastEngagementMs = timestampMillis;
                }
                else
                {
                    engagementTime = getSessionTracker().engagementTimer.getEngagementTime();
                }
                // Zero or negative engagement times are not added.
                if (engagementTime > 0)
                {
                    getComponents().addEngagementTime(params, engagementTime);
                }
            }

            final String origin;
            if (app.config.isEnabled(ConfigFlags.manualScreenViewLogging))
            {
                // "_mst" is set to 1 whenever isFreshInstall() returns false.
                if (!app.config.isFreshInstall())
                {
                    params.putLong("_mst", 1L);
                }
                // The origin is "app" only for app-initiated screens under manual logging, and
                // "auto" in every other case.
                if (newScreen.appInitiated)
                {
                    origin = "app";
                }
                else
                {
                    origin = "auto";
                }
            }
            else
            {
                origin = "auto";
            }

            if (app.config.isEnabled(ConfigFlags.manualScreenViewLogging))
            {
                Objects.requireNonNull((DefaultClock) app.clock);
                final long now = System.currentTimeMillis();
                final long timestampParticle;
                // Wall-clock now is used unless the screen is app-initiated with a non-zero
                // startTimeMs.
                if (!newScreen.appInitiated || newScreen.startTimeMs == 0)
                {
                    timestampParticle = now;
                }
                else
                {
                    timestampParticle = newScreen.startTimeMs;
                }
                getAnalytics().logEvent(origin, "_vs", timestampParticle, params);
            }
            else
            {
                final EventLogger analytics = getAnalytics();
                // The logger is started before its clock is read.
                analytics.ensureStarted();
                Objects.requireNonNull((DefaultClock) analytics.app.clock);
                analytics.logEvent(origin, "_vs", System.currentTimeMillis(), params);
            }
        }

        // Updated even when no event was logged, so an unchanged screen still refreshes it.
        lastReportedScreen = newScreen;
        if (app.config.isEnabled(ConfigFlags.manualScreenViewLogging))
        {
            // Only app-initiated screens become the fallback for getCurrentScreen(true).
            if (newScreen.appInitiated)
            {
                defaultScreen = newScreen;
            }
        }
        final AppMeasurementImpl measurement = getAppMeasurement();
        measurement.ensureStarted();
        measurement.checkInitialized();
        // Publishes the new screen to the measurement impl through its own task queue.
        measurement.postTask(new CurrentScreenTask(measurement, newScreen));
    }

    public final ScreenInfo getScreenForActivity(final Activity activity)
    {
        // A null activity throws NullPointerException.
        Objects.requireNonNull(activity, "null reference");
        ScreenInfo screen = activityScreens.get(activity);
        // The first lookup creates and caches a screen with a null name, the activity's simple
        // class name and an id from getComponents().getDelayedInstallReferrerApi(). Later lookups
        // reuse it.
        if (screen == null)
        {
            final String className = extractSimpleName(activity.getClass().getCanonicalName());
            screen = new ScreenInfo(null, className,
                                    getComponents().getDelayedInstallReferrerApi());
            activityScreens.put(activity, screen);
        }
        if (!app.config.isEnabled(ConfigFlags.manualScreenViewLogging))
        {
            return screen;
        }
        // A forced screen overrides every activity, but only under manual screen view logging.
        if (forcedScreen != null)
        {
            return forcedScreen;
        }
        return screen;
    }

    /**
     * Writes the screen's name, class and id into the bundle; with a null screen and
     * allowOverwrite set, removes them instead.
     */
    public static void putScreenParams(final ScreenInfo info, final Bundle params,
                                       final boolean allowOverwrite)
    {
        // A null info with allowOverwrite removes the three keys. A null info without it, or an
        // existing "_sc" key without it, leaves params untouched.
        if (info == null || (params.containsKey("_sc") && !allowOverwrite))
        {
            if (info == null && allowOverwrite)
            {
                params.remove("_sn");
                params.remove("_sc");
                params.remove("_si");
            }
            return;
        }
        // A null field removes its key rather than leave a stale value from an earlier write, and
        // the id is always written.
        if (info.name != null)
        {
            params.putString("_sn", info.name);
        }
        else
        {
            params.remove("_sn");
        }
        if (info.referrerName != null)
        {
            params.putString("_sc", info.referrerName);
        }
        else
        {
            params.remove("_sc");
        }

        params.putLong("_si", info.id);
    }
}
