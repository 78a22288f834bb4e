// Stand-in for the measurement service of Google Play services (the module
// "com.google.android.gms.measurement.dynamite"), which can't be had. AppMeasurement's InitializeTask
// loads it by this class name. It keeps what it is handed in memory and writes each event to the
// log (tag "FA-SVC"); it uploads nothing.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.calvotro.daysmatter.BundleListener;
import com.calvotro.daysmatter.EventHandler;
import com.calvotro.daysmatter.IObjectWrapper;

import java.util.ArrayList;
import java.util.List;

public final class AppMeasurementDynamiteService implements EventHandler {
    /** One logged event as the service received it. */
    public static final class LoggedEvent {
        public final String origin;
        public final String name;
        public final Bundle params;
        public final long timestamp;

        LoggedEvent(String origin, String name, Bundle params, long timestamp) {
            this.origin = origin;
            this.name = name;
            this.params = params;
            this.timestamp = timestamp;
        }
    }

    public static final List<LoggedEvent> events = new ArrayList<>();

    @Override
    public void initialize(IObjectWrapper context, String origin, String originParam, Bundle initialParam, long elapsedRealtime) {
    }

    @Override
    public void logEvent(String origin, String name, Bundle params, boolean includeInternal, boolean deferred, long timestamp) {
        // The service files events without an origin under "app".
        LoggedEvent event = new LoggedEvent(origin == null ? "app" : origin, name, new Bundle(params), timestamp);
        synchronized (events) {
            events.add(event);
        }
        Log.i("FA-SVC", "Logging event: origin=" + event.origin + ",name=" + name + ",params=" + params);
    }

    @Override
    public void logHealthData(int level, String tag, IObjectWrapper value, IObjectWrapper value2, IObjectWrapper value3) {
        Log.w("FA-SVC", tag);
    }

    @Override
    public void onActivityCreated(IObjectWrapper activity, Bundle savedInstanceState, long elapsedRealtime) {
    }

    @Override
    public void onActivityDestroyed(IObjectWrapper activity, long elapsedRealtime) {
    }

    @Override
    public void onActivityPaused(IObjectWrapper activity, long elapsedRealtime) {
    }

    @Override
    public void onActivityResumed(IObjectWrapper activity, long elapsedRealtime) {
    }

    @Override
    public void onActivitySaveInstanceState(IObjectWrapper activity, BundleListener callback, long elapsedRealtime) {
        callback.receiveBundle(null);
    }

    @Override
    public void onActivityStarted(IObjectWrapper activity, long elapsedRealtime) {
    }

    @Override
    public void onActivityStopped(IObjectWrapper activity, long elapsedRealtime) {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
