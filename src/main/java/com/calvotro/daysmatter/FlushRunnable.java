/*
 * Runs a DelayedTask once off the main thread, reposting itself to the scheduler when invoked on
 * the main thread.
 */
package com.calvotro.daysmatter;

public final class FlushRunnable implements Runnable {

    public final DelayedTask delayedTask;
    public final ServiceHost dispatcher;

    public FlushRunnable(DelayedTask delayedTask, ServiceHost dispatcher) {
        this.delayedTask = delayedTask;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        dispatcher.checkState();
        if (MainThreadUtil.isMainThread()) {
            // Run on the non-UI thread.
            dispatcher.getScheduler().post(this);
            return;
        }
        // A zero scheduledTime means nothing is pending. It is cleared before execute, so a
        // repeated run does nothing.
        boolean wasPending = delayedTask.scheduledTime != 0L;
        delayedTask.scheduledTime = 0L;
        if (wasPending) {
            delayedTask.execute();
        }
    }
}
