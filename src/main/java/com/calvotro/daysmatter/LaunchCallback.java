package com.calvotro.daysmatter;

/**
 * Marker type with no methods. The listener casts it to MainPreferenceCallback.
 */
public interface LaunchCallback {
}
