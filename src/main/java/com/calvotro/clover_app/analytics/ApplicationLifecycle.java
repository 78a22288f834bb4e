/*
 * Drives analytics sessions from the foreground and background events of an observed Lifecycle.
 * ON_START refreshes the session of every recorder in AnalyticsRegistry.providers and then starts
 * sessionTimer. ON_STOP calls uploadPending(false) and cancels the timer.
 */
package com.calvotro.clover_app.analytics;

import com.calvotro.daysmatter.AnalyticsRegistry;
import com.calvotro.daysmatter.AnalyticsSessionStore;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import com.calvotro.daysmatter.AnalyticsEventRecorder;

import java.util.Map;

public final class ApplicationLifecycle implements LifecycleObserver {
    /**
     * Finishes after 30000 ms and restarts itself, so uploadPending(true) repeats every 30 s until
     * ON_STOP cancels it.
     */
    public final SessionTimer sessionTimer = new SessionTimer(30000L, 1000L);

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private final void onAppStart() {
        for (Map.Entry<String, AnalyticsEventRecorder> entry : AnalyticsRegistry.providers.entrySet()) {
            entry.getValue().session.updateSession();
        }
        this.sessionTimer.start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private final void onAppBackground() {
        AnalyticsSessionStore.INSTANCE.uploadPending(false);
        this.sessionTimer.cancel();
    }
}
