package com.calvotro.daysmatter;

/**
 * Contract for the single scheduler cleanup switch, which SchedulerCleanupFlag implements.
 */
public interface SchedulerFlag {
    boolean isEnabled();
}
