/*
 * Holds analytics events and sessions as JSON strings keyed by id in four static maps: the pending
 * maps take newly recorded entries, and the cached maps mirror what has been written to two
 * SharedPreferences files. uploadPending reads the stored entries once and flushes pending entries
 * into storage. It then picks at most 500 events plus their sessions and hands them to the
 * AnalyticsSender. The callbacks remove uploaded ids through entryRemover, flush again, update
 * retryCount and clear the uploading flag. context, sessionManager and entryRemover must be set
 * before any method that reaches them runs; otherwise an uninitialized-property exception is
 * thrown.
 */
package com.calvotro.daysmatter;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.app.Application;
import android.content.Context;

import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnalyticsSessionStore {
    /**
     * Insertion-ordered, and that order decides which events fall inside the 500-event limit.
     */
    public static final Map<String, String> cachedEvents = (Map) (new LinkedHashMap());
    public static final Map<String, String> cachedSessions = (Map) (new LinkedHashMap());
    /**
     * Filled by AnalyticsEventRecorder and emptied by persistPending after each entry is stored.
     */
    public static final Map<String, String> pendingEvents = (Map) (new LinkedHashMap());
    public static final Map<String, String> pendingSessions = (Map) (new LinkedHashMap());
    public static final AnalyticsSessionStore INSTANCE = new AnalyticsSessionStore();
    /**
     * Lets loadCachedEntries read the preference files only once per process.
     */
    public static boolean localDataLoaded;
    public static Application context;
    public static AnalyticsSender sessionManager;
    public static kotlin.jvm.functions.Function2<? super List<String>, ? super List<String>, Unit> entryRemover;
    /**
     * True from just before sendAnalytics until either callback runs; while it is true,
     * uploadPending returns without doing anything.
     */
    public static volatile boolean uploading;
    /**
     * Raised by every completion callback and reset to 0 only by the success callback; it is
     * checked only for forced uploads.
     */
    public static int retryCount;

    /**
     * Writes each pending entry under its id with apply and copies it into the matching cached
     * map, then empties the pending map. An id that is already stored is overwritten, and an empty
     * map is skipped.
     */
    public final void persistPending() {
        if (!pendingEvents.isEmpty()) {
            for (Map.Entry<String, String> entry : pendingEvents.entrySet()) {
                Context context = AnalyticsSessionStore.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                }
                context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_ANALYTICS_EVENT", Context.MODE_PRIVATE).edit().putString(entry.getKey(), entry.getValue()).apply();
                cachedEvents.put(entry.getKey(), entry.getValue());
            }

            pendingEvents.clear();
        }

        if (!pendingSessions.isEmpty()) {
            for (Map.Entry<String, String> entry : pendingSessions.entrySet()) {
                Context context = AnalyticsSessionStore.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                }
                context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_ANALYTICS_SESSION", Context.MODE_PRIVATE).edit().putString(entry.getKey(), entry.getValue()).apply();
                cachedSessions.put(entry.getKey(), entry.getValue());
            }

            pendingSessions.clear();
        }

    }

    /**
     * Merges every stored entry from both files into the cached maps; on a key clash the stored
     * value replaces the one in the cache.
     */
    public final void loadCachedEntries() {
        if (!localDataLoaded) {
            localDataLoaded = true;
            Context context = AnalyticsSessionStore.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }
            Map allEvents = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_ANALYTICS_EVENT", Context.MODE_PRIVATE).getAll();
            Context sessionContext = context;
            if (sessionContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
            }
            Map allSessions = sessionContext.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_ANALYTICS_SESSION", Context.MODE_PRIVATE).getAll();
            Intrinsics.checkNotNullExpressionValue(allEvents, "allEvents");
            cachedEvents.putAll(allEvents);
            Intrinsics.checkNotNullExpressionValue(allSessions, "allSessions");
            cachedSessions.putAll(allSessions);
        }

    }

    /**
     * Synchronized on the singleton, so the uploading check and the point where uploading is set
     * cannot interleave between two callers.
     */
    public final void uploadPending(boolean forceUpload) {
        synchronized (this) {
            if (uploading) {
                return;
            }
            // Stops once more than three uploads have failed in a row
            if (forceUpload && retryCount > 3) {
                return;
            }
            // Stored entries are loaded before pending ones are flushed, so the selection below
            // sees both old and newly recorded data.
            loadCachedEntries();
            persistPending();
            // When there are 500 events or fewer, the sender receives the cached map itself, not a
            // copy.
            Map<String, String> eventsToUpload = cachedEvents;
            // The sessions the chosen events belong to, by each event's session_id
            HashSet<String> eventSessionIds = new HashSet<>();
            // At most 500 events are sent in one upload
            if (eventsToUpload.size() > 500) {
                Map<String, String> limitedEvents = new LinkedHashMap<>();
                int index = 0;
                for (Map.Entry<String, String> entry : eventsToUpload.entrySet()) {
                    // The loop still walks every entry but keeps only the first 500; with 620
                    // cached, 120 stay behind for a later upload.
                    if (++index <= 500) {
                        limitedEvents.put(entry.getKey(), entry.getValue());
                        // Each chosen event's JSON must contain a string session_id, or parsing
                        // fails here.
                        eventSessionIds.add(JsonParser.parseString(entry.getValue()).getAsJsonObject().get("session_id").getAsString());
                    }
                }
                eventsToUpload = limitedEvents;
            }

            Map<String, String> sessionsToUpload;
            // Uses the same size test as above, so eventSessionIds is filled exactly when sessions
            // need filtering; otherwise every cached session is sent, even those with no event in
            // this batch.
            if (cachedEvents.size() > 500) {
                sessionsToUpload = new LinkedHashMap<>();
                for (Map.Entry<String, String> entry : cachedSessions.entrySet()) {
                    if (eventSessionIds.contains(entry.getKey())) {
                        sessionsToUpload.put(entry.getKey(), entry.getValue());
                    }
                }
            } else {
                sessionsToUpload = cachedSessions;
            }

            AnalyticsSender analyticsSender = sessionManager;
            if (analyticsSender == null) {
                Intrinsics.throwUninitializedPropertyAccessException("analyticsSessionManager");
            }

            uploading = true;
            analyticsSender.sendAnalytics(eventsToUpload, sessionsToUpload, UploadSuccessCallback.INSTANCE, UploadCompletionCallback.INSTANCE);
        }
    }

    /**
     * Completion handler: removes the listed ids only when the flag is true, then flushes pending
     * entries, counts one more retry and clears uploading.
     */
    public static final class UploadCompletionCallback extends FunctionBase implements kotlin.jvm.functions.Function3<List<? extends String>, List<? extends String>, Boolean, Unit> {
        public static final UploadCompletionCallback INSTANCE = new UploadCompletionCallback();

        public UploadCompletionCallback() {
            super(3);
        }

        @Override
        public Unit invoke(List<? extends String> eventIds, List<? extends String> sessionIds, Boolean success) {
            List eventIdList = (List)eventIds;
            List sessionIdList = (List)sessionIds;
            boolean deleteLocalData = success;

            Intrinsics.checkNotNullParameter(eventIdList, "eventIdList");
            Intrinsics.checkNotNullParameter(sessionIdList, "sessionIdList");
            if (deleteLocalData) {
                kotlin.jvm.functions.Function2 callback = AnalyticsSessionStore.entryRemover;
                if (callback == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onDeleteLocalData");
                }

                callback.invoke(eventIdList, sessionIdList);
            }
            AnalyticsSessionStore.INSTANCE.persistPending();

            // Counted on every completion, even when the data was deleted.
            ++AnalyticsSessionStore.retryCount;
            AnalyticsSessionStore.uploading = false;
            return Unit.INSTANCE;
        }

    }

    /**
     * Success handler: always removes the listed ids through entryRemover and flushes entries
     * recorded during the upload. It then resets retryCount and clears uploading.
     */
    public static final class UploadSuccessCallback extends FunctionBase implements kotlin.jvm.functions.Function2<List<? extends String>, List<? extends String>, Unit> {
        public static final UploadSuccessCallback INSTANCE = new UploadSuccessCallback();

        public UploadSuccessCallback() {
            super(2);
        }

        @Override
        public Unit invoke(List<? extends String> eventIds, List<? extends String> sessionIds) {
            List eventIdList = (List)eventIds;
            List sessionIdList = (List)sessionIds;
            Intrinsics.checkNotNullParameter(eventIdList, "eventIdList");
            Intrinsics.checkNotNullParameter(sessionIdList, "sessionIdList");
            AnalyticsSessionStore store = AnalyticsSessionStore.INSTANCE;
            kotlin.jvm.functions.Function2 callback = AnalyticsSessionStore.entryRemover;
            if (callback == null) {
                Intrinsics.throwUninitializedPropertyAccessException("onDeleteLocalData");
            }

            callback.invoke(eventIdList, sessionIdList);
            // Runs after removal, so events queued while the upload was in flight reach storage
            // and the cache.
            store.persistPending();
            AnalyticsSessionStore.retryCount = 0;
            AnalyticsSessionStore.uploading = false;
            return Unit.INSTANCE;
        }
    }
}
