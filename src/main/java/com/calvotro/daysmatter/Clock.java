package com.calvotro.daysmatter;

/**
 * Source of wall-clock time for the measurement engine.
 */
public interface Clock {
    long currentTimeMillis();
}
