/*
 * Exposes the scheduler task-thread cleanup-on-exit flag, default false, through SchedulerFlag;
 * isEnabled reads it on each call.
 */
package com.calvotro.daysmatter;

public final class SchedulerCleanupFlag implements SchedulerFlag {
    public static final Flag2<Boolean> cleanupOnExitFlag = new FlagBuilder(FlagNamespace.of("com.google.android.gms.measurement")).createBooleanFlag("measurement.scheduler.task_thread.cleanup_on_exit", false);

    @Override
    public final boolean isEnabled() {
        return cleanupOnExitFlag.getValue().booleanValue();
    }
}
