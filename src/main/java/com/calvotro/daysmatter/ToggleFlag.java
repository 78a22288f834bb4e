package com.calvotro.daysmatter;

/**
 * Contract for the single log event toggle, which LogEventFlag implements.
 */
public interface ToggleFlag {
    boolean isEnabled();
}
