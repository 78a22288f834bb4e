/*
 * Captures a category, action, value and timestamp when the task is built. When run, it passes
 * them unchanged to the manager's logValueEvent, so the event uses the values from scheduling
 * time, not from execution time.
 */
package com.calvotro.daysmatter;

public final class EventLogTask implements Runnable {

    public final AnalyticsManager manager;
    public final String category;
    public final String action;
    public final Object value;
    public final long timestamp;

    public EventLogTask(AnalyticsManager manager, String category, String action, Object value, long timestamp) {
        this.manager = manager;
        this.category = category;
        this.action = action;
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        manager.logValueEvent(category, action, value, timestamp);
    }
}
