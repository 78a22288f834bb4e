/*
 * Turns one analytics call into a serialized event tied to the recorder's session and queues it,
 * together with a fresh snapshot of that session, in AnalyticsSessionStore's pending maps. Nothing
 * is written to storage or sent here; a later persistPending or uploadPending call moves the
 * queued entries on.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import com.calvotro.clover_app.analytics.CSAnalyticsEvent;
import com.calvotro.clover_app.analytics.CSAnalyticsSession;

import java.util.Map;
import java.util.Objects;

public final class AnalyticsEventRecorder {
    /**
     * Supplies the session id, app id and app target stamped on every event, and is itself
     * serialized beside each event.
     */
    public final CSAnalyticsSession session;

    public AnalyticsEventRecorder(
             CSAnalyticsSession session) {
        Intrinsics.checkNotNullParameter(session, "session");
        this.session = session;
    }

    public final void recordEvent(
            String category,
            String eventName,
            String value,
             Map<String, String> params) {
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        Objects.requireNonNull(CSAnalyticsEvent.Builder);
        String sessionId = this.session.getSession_id();
        Intrinsics.checkNotNullExpressionValue(sessionId, "session.session_id");
        // Builds the event from the current session fields, so events recorded after the session
        // changes carry the new values.
        CSAnalyticsEvent event = new CSAnalyticsEvent(sessionId, this.session.getApp_id(), this.session.getApp_target(),
                null, 0L, category, eventName, value, params, 24, null);
        // Queue the serialized event and its session until the next upload
        String sessionJson = this.session.build();
        String eventJson = event.build();
        // Keyed by the event's own id, so a second event with the same id would replace the first
        // before upload.
        AnalyticsSessionStore.pendingEvents.put(event.getEvent_id(), eventJson);
        String pendingSessionId = this.session.getSession_id();
        Intrinsics.checkNotNullExpressionValue(pendingSessionId, "session.session_id");
        // Keyed by session id, so many events in one session leave a single pending snapshot, the
        // one serialized last.
        AnalyticsSessionStore.pendingSessions.put(pendingSessionId, sessionJson);
    }
}
