/*
 * Holds one analytics event and turns it into JSON with Gson. The primary constructor rejects null
 * for the six identifier and name strings, while value and params may be null. The masked
 * constructor fills event_id, time, value or params with defaults before delegating, and build()
 * serializes every instance field under its Java name.
 */
package com.calvotro.clover_app.analytics;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.EmptyFinalHolder;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.Gson;

import java.util.Map;

public final class CSAnalyticsEvent {
    /**
     * An instance of a Companion that has only constructors; it is made through the
     * EmptyFinalHolder overload with null.
     */
    public static final Companion Builder = new Companion(null);
    public static final String PageViewEventName = "TODO";
    private final String session_id;
    private final String app_id;
    private final String app_target;
    private final String event_id;
    private final long time;
    private final String category;
    private final String event;
    private final String value;
    private final Map<String, String> params;

    public CSAnalyticsEvent(
            String session_id, String app_id, String app_target, String event_id,
            long time, String category, String event, String value, Map<String, String> params
    ) {
        // Each check throws before any field is assigned, so a null in any of these six arguments
        // never yields a partly built event.
        Intrinsics.checkNotNullParameter(session_id, "session_id");
        Intrinsics.checkNotNullParameter(app_id, "app_id");
        Intrinsics.checkNotNullParameter(app_target, "app_target");
        Intrinsics.checkNotNullParameter(event_id, "event_id");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(event, "event");
        this.session_id = session_id;
        this.app_id = app_id;
        this.app_target = app_target;
        this.event_id = event_id;
        this.time = time;
        this.category = category;
        this.event = event;
        this.value = value;
        this.params = params;
    }

    /**
     * Defaults are chosen by bits of defaultsMask: 8 gives a random event_id, 16 the current time in seconds,
     * 128 a null value and 256 null params. Other bits and the last argument are ignored. Example:
     * defaultsMask = 24 (8|16) replaces event_id and time and keeps value and params.
     */
    public CSAnalyticsEvent(
            String session_id, String app_id, String app_target, String event_id, long time, String category, String event,
            String value, Map params, int defaultsMask, EmptyFinalHolder unused
    ) {
        // The defaults are picked inside the this(...) arguments because delegation must be the
        // first statement. The chosen values still pass the primary constructor's null checks, so
        // a null event_id is accepted only when bit 8 replaces it.
        this(
                session_id, app_id, app_target,
                (defaultsMask & 8) != 0 ? AppHelper.randomUuid() : event_id,
                (defaultsMask & 16) != 0 ? AppHelper.msToSeconds(System.currentTimeMillis()) : time, category,
                event, (defaultsMask & 128) != 0 ? null : value, (defaultsMask & 256) != 0 ? null : params
        );
    }

    public final String build() {
        // Gson writes private instance fields under their own names and skips static ones, so
        // Builder and PageViewEventName never appear. With default settings, a null value or
        // params is left out of the output.
        String json = new Gson().toJson(this);
        Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
        return json;
    }

    public final String getApp_id() {
        return this.app_id;
    }

    public final String getApp_target() {
        return this.app_target;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getEvent() {
        return this.event;
    }

    public final String getEvent_id() {
        return this.event_id;
    }

    public final Map<String, String> getParams() {
        return this.params;
    }

    public final String getSession_id() {
        return this.session_id;
    }

    public final long getTime() {
        return this.time;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The argument is ignored; this public overload is how Builder gets created, since the
         * no-argument constructor is private.
         */
        public Companion(EmptyFinalHolder emptyFinalHolder) {
            this();
        }
    }
}
