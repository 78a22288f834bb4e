package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.LocationActivity;

/**
 * The tracker's callback while the location screen is open; LocationUpdateTask hands the found
 * place name to its activity.
 */
public final class LocationActivityCallback implements LocationTracker2.Callback {
    public final LocationActivity activity;

    public LocationActivityCallback(LocationActivity activity) {
        this.activity = activity;
    }
}
