/*
 * Stores the last event as a URI-style string built from the event name and its parameters,
 * together with the time it was stored. It can also report whether that stored time is older than
 * the attribution cache TTL.
 */
package com.calvotro.daysmatter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Objects;

public final class EventUriLogger {

    public final AnalyticsContext appHost;

    public EventUriLogger(AnalyticsContext analyticsContext) {
        appHost = analyticsContext;
    }

    public final boolean isTimedOut() {
        if (hasRecordedTime()) {
            Objects.requireNonNull((Clock) appHost.clock);
            // True only when a positive time is stored and the elapsed milliseconds exceed the
            // TTL. For example, stored 1000, now 5000 and TTL 3000 give 4000 > 3000, so the record
            // has timed out.
            return System.currentTimeMillis() - appHost.getClientConfig().lastEventTime.getValue() > appHost.sessionTracker.getLongValue(null, ConfigFlags.attributionCacheTtl);
        }

        return false;
    }

    public final boolean hasRecordedTime() {
        return appHost.getClientConfig().lastEventTime.getValue() > 0;
    }

    public final void logEvent(String event, Bundle parameters) {
        // Must be called on the worker thread.
        appHost.getTaskExecutor().checkWorkerThread();
        if (appHost.isCollectionDisabled()) {
            return;
        }
        String path = null;
        // With null or empty parameters, path stays null and nothing is stored. A null or empty
        // event name becomes "auto". For example, "open" with src=x gives "open?src=x".
        if (parameters != null && !parameters.isEmpty()) {
            if (event == null || event.isEmpty()) {
                event = "auto";
            }
            Uri.Builder builder = new Uri.Builder();
            builder.path(event);
            for (String key : parameters.keySet()) {
                builder.appendQueryParameter(key, parameters.getString(key));
            }
            path = builder.build().toString();
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The name and time are stored together, so hasRecordedTime and isTimedOut always refer to
        // this event.
        appHost.getClientConfig().lastEventName.setValue(path);
        PreferenceLong preferenceLong = appHost.getClientConfig().lastEventTime;
        Objects.requireNonNull((Clock) appHost.clock);
        preferenceLong.setValue(System.currentTimeMillis());
    }
}
