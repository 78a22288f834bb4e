package com.calvotro.daysmatter;

/**
 * Contract for the single service update switch, which ServiceUpdateFlag implements.
 */
public interface ServiceFlag {
    boolean isEnabled();
}
