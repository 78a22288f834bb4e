/*
 * Process-wide measurement client. getInstance lazily builds one instance, and its constructor
 * decides whether measurement may run. After that, each piece of work is a Runnable queued on one
 * single-thread executor, so tasks run off the caller's thread in submission order. TimedTask
 * stamps wall-clock and elapsed time when a task is created; on running, it skips the work once
 * measurementDisabled is set and routes failures to logError. ActivityCallbacks turns each
 * activity lifecycle event into such a task. loadRemoteFlag separately computes the static
 * remoteDynamiteAllowed flag once per process, from manifest metadata or shared preferences.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppMeasurement {
    /**
     * Null until loadRemoteFlag sets it; once it is non-null, later calls to loadRemoteFlag return
     * at once.
     */
    public static Boolean remoteDynamiteAllowed;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    public static volatile AppMeasurement instance;
    public final String appId;
    public int version;
    public final Clock clock;
    /**
     * Set by the constructor or logError and never cleared in this class; every TimedTask checks
     * it before doing its work.
     */
    public boolean measurementDisabled;

    public final ExecutorService executor;
    public final EventDispatcher eventDispatcher;
    /**
     * Read by tasks on the executor thread; volatile so a value written on another thread is
     * visible there.
     */
    public volatile EventHandler eventHandler;

    public AppMeasurement(Context context, String appId, String origin, String originParam, Bundle initialParam) {
        // Keeps the given id only when it is non-null and isAnalyticsAvailable returns true;
        // otherwise the id is "FA".
        this.appId = (appId == null || !isAnalyticsAvailable(origin, originParam)) ? "FA" : appId;
        this.clock = DefaultClock.INSTANCE;

        ScionThreadFactory threadFactory = new ScionThreadFactory();
        // One core thread, one maximum thread and an unbounded queue, so tasks run one at a time
        // in FIFO order. allowCoreThreadTimeOut lets that thread exit after 60 idle seconds and be
        // recreated on the next task.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        // Wrapped so callers cannot reconfigure the pool by casting it back to ThreadPoolExecutor.
        this.executor = Executors.unconfigurableExecutorService(executor);

        this.eventDispatcher = new EventDispatcher(this);

        new ArrayList();

        // Measurement stays disabled when a Google app id is configured but Firebase Analytics is missing.
        boolean enabled = false;
        boolean hasGoogleAppId;
        try {
            hasGoogleAppId = Preconditions.findStringResource(context, "google_app_id") != null;
        } catch (IllegalStateException e) {
            hasGoogleAppId = false;
        }
        if (hasGoogleAppId) {
            boolean analyticsPresent = false;
            try {
                Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                analyticsPresent = true;
            } catch (ClassNotFoundException e) {
            }
            if (analyticsPresent) {
                enabled = true;
            }
        } else {
            enabled = true;
        }

        if (!enabled) {
            // Returns before any task is queued or any lifecycle callback is registered, so a
            // disabled instance does no background work.
            this.measurementDisabled = true;
            return;
        }

        isAnalyticsAvailable(origin, originParam);

        // Initialization is queued first, so the single-thread executor runs it before any
        // lifecycle task queued by the callbacks registered below.
        this.executor.execute(new InitializeTask(this, origin, originParam, context, initialParam));
        Application app = (Application) context.getApplicationContext();
        // With a null application context, initialization still runs but no lifecycle callbacks
        // are registered.
        if (app == null) {
            return;
        }
        app.registerActivityLifecycleCallbacks(new ActivityCallbacks());
    }

    public static AppMeasurement getInstance(Context context, String appId, String origin, String originParam, Bundle initialParam) {
        // Throws NullPointerException for a null context even when an instance already exists.
        Objects.requireNonNull(context, "null reference");
        // Double-checked locking: once the first instance exists, the arguments of later calls are
        // ignored.
        if (instance == null) {
            synchronized (AppMeasurement.class) {
                if (instance == null) {
                    instance = new AppMeasurement(context, appId, origin, originParam, initialParam);
                }
            }
        }
        return instance;
    }

    public static void loadRemoteFlag(Context context) {
        synchronized (AppMeasurement.class) {
            try {
                // Computed once per process; the class lock makes concurrent first calls compute
                // it only once.
                if (remoteDynamiteAllowed != null) {
                    return;
                }
                Preconditions.checkNotEmpty("app_measurement_internal_disable_startup_flags");
                boolean disableStartupFlags = false;
                try {
                    ApplicationInfo applicationInfo = DynamiteLoaderHolder.getLoader(context).getApplicationInfo(context.getPackageName(), 128);
                    if (applicationInfo != null) {
                        Bundle metaData = applicationInfo.metaData;
                        if (metaData != null) {
                            disableStartupFlags = metaData.getBoolean("app_measurement_internal_disable_startup_flags");
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
                // Manifest metadata set to true forces the flag to TRUE without reading shared
                // preferences.
                if (disableStartupFlags) {
                    remoteDynamiteAllowed = Boolean.TRUE;
                    return;
                }
                SharedPreferences sharedPrefs = context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
                // Defaults to true when the key is absent. The key is then removed, so a stored
                // value takes effect for only one process start.
                remoteDynamiteAllowed = Boolean.valueOf(sharedPrefs.getBoolean("allow_remote_dynamite", true));
                SharedPreferences.Editor edit = sharedPrefs.edit();
                edit.remove("allow_remote_dynamite");
                edit.apply();
            } catch (Exception e2) {
                Log.e("FA", "Exception reading flag from SharedPreferences.", e2);
                remoteDynamiteAllowed = Boolean.TRUE;
            }
        }
    }

    /**
     * Returns true only when both arguments are non-null and the FirebaseAnalytics class cannot be
     * loaded. For example, origin "x" with originParam null returns false without trying to load
     * the class.
     */
    public static boolean isAnalyticsAvailable(String origin, String originParam) {
        if (originParam != null && origin != null) {
            boolean analyticsPresent = false;
            try {
                Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
                analyticsPresent = true;
            } catch (ClassNotFoundException e) {
            }
            if (!analyticsPresent) {
                return true;
            }
        }
        return false;
    }

    public final void logError(Exception e, boolean disable, boolean reportError) {
        // disable is ORed in, so a false argument never clears an earlier true. When disable is
        // true nothing is reported; otherwise a health-data task is queued only if reportError is
        // true.
        this.measurementDisabled = disable | this.measurementDisabled;
        if (disable) {
            return;
        }
        if (reportError) {
            this.executor.execute(new LogHealthDataTask(this, "Error with data collection. Data lost.", e));
        }
    }

    public final void logEventInternal(String origin, String name, Bundle params, boolean security, boolean security2, Long timestamp) {
        // Only queues a LogEventTask and returns; the event is handled later on the executor
        // thread, in submission order.
        this.executor.execute(new LogEventTask(this, timestamp, origin, name, params, security, security2));
    }

    /**
     * Each callback only queues a task on the shared executor, so lifecycle work runs off the
     * calling thread in event order. Only onActivitySaveInstanceState waits for a result.
     */
    public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        public final AppMeasurement appMeasurement = AppMeasurement.this;

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            AppMeasurement.this.executor.execute(new ActivityCreatedTask(this, savedInstanceState, activity));
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            AppMeasurement.this.executor.execute(new OnActivityDestroyedTask(this, activity));
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            AppMeasurement.this.executor.execute(new OnActivityPausedTask(this, activity));
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            AppMeasurement.this.executor.execute(new OnActivityResumedTask(this, activity));
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            BundleWaiter bundleWaiter = new BundleWaiter();
            AppMeasurement.this.executor.execute(new OnActivitySaveInstanceStateTask(this, activity, bundleWaiter));
            // This method blocks the calling thread on bundleWaiter with a limit of 50. A null
            // result leaves the outgoing bundle unchanged; otherwise its entries are merged in.
            Bundle activityState = bundleWaiter.waitForBundle(50L);
            if (activityState != null) {
                bundle.putAll(activityState);
            }
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            AppMeasurement.this.executor.execute(new OnActivityStartedTask(this, activity));
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            AppMeasurement.this.executor.execute(new OnActivityStoppedTask(this, activity));
        }
    }


    public abstract class TimedTask implements Runnable {
        public final long elapsedRealtimeMillis;
        public final boolean reportErrors;
        public final long timestampMillis;

        /**
         * Both stamps are taken when the task is built, on the caller's thread, so a queued task
         * keeps the time of the event that created it, not the time it runs.
         */
        public TimedTask(boolean reportErrors) {
            Objects.requireNonNull((DefaultClock) AppMeasurement.this.clock);
            this.timestampMillis = System.currentTimeMillis();
            Objects.requireNonNull((DefaultClock) AppMeasurement.this.clock);
            this.elapsedRealtimeMillis = SystemClock.elapsedRealtime();
            this.reportErrors = reportErrors;
        }

        /**
         * Subclasses put their work here; any Exception it throws is caught by run.
         */
        public abstract void runTask() throws RemoteException;

        /**
         * Called when the task is skipped because measurement is disabled, or after runTask
         * throws; empty by default.
         */
        public void cleanup() {
        }

        @Override
        public void run() {
            // Checked at run time, so tasks queued before measurement was disabled are skipped
            // too.
            if (AppMeasurement.this.measurementDisabled) {
                cleanup();
                return;
            }
            try {
                runTask();
            } catch (Exception e) {
                // disable is false here, so a task failure alone never turns measurement off;
                // reportErrors decides whether a health-data task is queued.
                AppMeasurement.this.logError(e, false, reportErrors);
                cleanup();
            }
        }
    }


}
