/*
 * Holds everything needed for one logEventInternal call: category, action, timestamp, parameter
 * bundle, three boolean flags and a session id. It forwards them in that order when run, which
 * lets the call be queued and executed later.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;

public final class LogEventTask2 implements Runnable {

    public final AnalyticsManager manager;
    public final String category;
    public final String action;
    public final long timestamp;
    public final Bundle params;
    public final boolean isPriority;
    public final boolean isInternal;
    public final boolean isRealtime;
    public final String sessionId;

    /**
     * The constructor arguments follow logEventInternal's parameter order, so adding a field means
     * changing both signatures together. The bundle is kept by reference, so edits made to it
     * before run() are what get logged.
     */
    public LogEventTask2(AnalyticsManager manager, String category, String action, long timestamp, Bundle params, boolean isPriority, boolean isInternal, boolean isRealtime, String sessionId) {
        this.manager = manager;
        this.category = category;
        this.action = action;
        this.timestamp = timestamp;
        this.params = params;
        this.isPriority = isPriority;
        this.isInternal = isInternal;
        this.isRealtime = isRealtime;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        manager.logEventInternal(category, action, timestamp, params, isPriority, isInternal, isRealtime, sessionId);
    }
}
