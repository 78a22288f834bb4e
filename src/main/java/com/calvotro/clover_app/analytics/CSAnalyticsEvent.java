package com.calvotro.clover_app.analytics;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.EmptyFinalHolder;
import com.calvotro.daysmatter.NullChecks;
import com.google.gson.Gson;

import java.util.Map;

public final class CSAnalyticsEvent {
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
            String session_id2, String app_id2, String app_target2, String event_id2,
            long time2, String category2, String event2, String value2, Map<String, String> params2
    ) {
        // value and params are not checked and may be null.
        NullChecks.checkParameterNotNull(session_id2, "session_id");
        NullChecks.checkParameterNotNull(app_id2, "app_id");
        NullChecks.checkParameterNotNull(app_target2, "app_target");
        NullChecks.checkParameterNotNull(event_id2, "event_id");
        NullChecks.checkParameterNotNull(category2, "category");
        NullChecks.checkParameterNotNull(event2, "event");
        this.session_id = session_id2;
        this.app_id = app_id2;
        this.app_target = app_target2;
        this.event_id = event_id2;
        this.time = time2;
        this.category = category2;
        this.event = event2;
        this.value = value2;
        this.params = params2;
    }

    /**
     * Defaults are chosen by bits of i: 8 gives a random event_id, 16 the current time in seconds,
     * 128 a null value and 256 null params. Other bits and the last argument are ignored. Example:
     * i = 24 (8|16) replaces event_id and time and keeps str7 and map.
     */
    public CSAnalyticsEvent(
            String str, String str2, String str3, String str4, long j, String str5, String str6,
            String str7, Map map, int i, EmptyFinalHolder emptyFinalHolder
    ) {
        this(
                str, str2, str3,
                (i & 8) != 0 ? AppHelper.randomUuid() : str4,
                (i & 16) != 0 ? AppHelper.msToSeconds(System.currentTimeMillis()) : j, str5,
                str6, (i & 128) != 0 ? null : str7, (i & 256) != 0 ? null : map
        );
    }

    /**
     * Gson writes each field under its declared name, so renaming a field changes the JSON key.
     * Static fields are left out, and so are null fields under default Gson settings.
     */
    public final String build() {
        String json = new Gson().toJson(this);
        NullChecks.checkExpressionValueNotNull(json, "Gson().toJson(this)");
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

        public Companion(EmptyFinalHolder emptyFinalHolder) {
            this();
        }
    }
}
