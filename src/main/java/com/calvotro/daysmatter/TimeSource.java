/*
 * Single-method source of the current time as a long.
 */
package com.calvotro.daysmatter;

public interface TimeSource {
    long currentTime();
}
