/*
 * A delayed task that starts a new session on its SessionTracker and then records an activity
 * start, both using the elapsed-realtime clock.
 */
package com.calvotro.daysmatter;

import android.os.SystemClock;

import java.util.Objects;

public final class StartSessionTask extends DelayedTask {
    public final SessionTracker owner;

    public StartSessionTask(SessionTracker paramSessionTracker, ServiceHost host) {
        super(host);
        this.owner = paramSessionTracker;
    }

    @Override
    public final void execute() {
        SessionTracker sesstimer = this.owner;
        sesstimer.controller.ensureInitialized();
        // Each step reads SystemClock.elapsedRealtime separately, so the two times can differ
        // slightly. Elapsed realtime counts from boot and ignores wall-clock changes.
        Objects.requireNonNull(sesstimer.controller.serviceContext.clock);
        sesstimer.startSession(false, false, SystemClock.elapsedRealtime());
        ActivityTracker activityTracker = sesstimer.controller.getActivityTracker();
        Objects.requireNonNull(sesstimer.controller.serviceContext.clock);
        activityTracker.recordStart(SystemClock.elapsedRealtime());
    }
}
