/*
 * Deletes uploaded analytics entries by id: each event id is removed from the events preference
 * file and from cachedEvents, and each session id from the sessions file and from cachedSessions.
 * Its two-list signature matches AnalyticsSessionStore.entryRemover. AnalyticsSessionStore.context
 * must be set before the first id is handled. Empty lists do nothing, and an id that is not
 * present is simply skipped.
 */
package com.calvotro.daysmatter;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import java.util.List;

public final class StoredEntryRemover extends kotlin.jvm.internal.Lambda<Unit> implements kotlin.jvm.functions.Function2<List<? extends String>, List<? extends String>, Unit> {
    public static final StoredEntryRemover INSTANCE = new StoredEntryRemover();

    @Override
    public Unit invoke(List<? extends String> eventIds, List<? extends String> sessionIds) {
        Iterable eventIdList = (List) eventIds;
        Iterable sessionIdList = (List) sessionIds;

        Intrinsics.checkNotNullParameter(eventIdList, "eventIdList");
        Intrinsics.checkNotNullParameter(sessionIdList, "sessionIdList");

        for (String eventId : (Iterable<String>) eventIdList) {
            Context context = AnalyticsSessionStore.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }
            // Each removal uses its own editor and apply, so the disk writes are asynchronous
            // while the in-memory preferences change at once.
            context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_ANALYTICS_EVENT", Context.MODE_PRIVATE).edit().remove(eventId).apply();
            AnalyticsSessionStore.cachedEvents.remove(eventId);
        }

        for (String sessionId : (Iterable<String>) sessionIdList) {
            Context context = AnalyticsSessionStore.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }
            context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_ANALYTICS_SESSION", Context.MODE_PRIVATE).edit().remove(sessionId).apply();
            // The cache is cleared alongside storage so that the next upload does not resend this
            // session.
            AnalyticsSessionStore.cachedSessions.remove(sessionId);
        }

        return Unit.INSTANCE;
    }

    public StoredEntryRemover() {
        super(2);
    }
}
