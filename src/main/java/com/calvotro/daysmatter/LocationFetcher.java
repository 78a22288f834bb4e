package com.calvotro.daysmatter;

/**
 * Fetches a location for the location screen; LocationPickCallback is its Callback.
 */
public final class LocationFetcher {

    public interface Callback {
    }
}
