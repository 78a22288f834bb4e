package com.calvotro.daysmatter;

/**
 * Marker interface.
 */
public interface Marker4 {
}
