/*
 * Implements LocationFetcher.Callback and holds the LocationActivity it was created with. It
 * declares no methods of its own.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.LocationActivity;

public final class LocationPickCallback implements LocationFetcher.Callback {
    public final LocationActivity activity;

    public LocationPickCallback(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }
}
