package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.LocationActivity;

/**
 * Runs on the main thread. It stores the name in the activity and rebuilds the adapter items so
 * the list shows it.
 */
public final class LocationUpdateTask implements Runnable {
    public final LocationTracker2 tracker;
    public final String locationName;

    public LocationUpdateTask(LocationTracker2 tracker, String locationName) {
        this.tracker = tracker;
        this.locationName = locationName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LocationTracker2 tracker = this.tracker;
        String locationName = this.locationName;
        // None once the screen is destroyed. Else the callback must be a LocationActivityCallback.
        // This cast sits outside the try, so any other type throws.
        if (tracker.callback == null) return;
        LocationActivity activity = ((LocationActivityCallback) tracker.callback).activity;
        try {
            activity.locationName = locationName;
            LocationAdapter adapter = activity.adapter;
            if (adapter != null) {
                adapter.items = activity.buildLocationItems();
                activity.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }
}
