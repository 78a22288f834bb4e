/*
 * A click handler that saves a null location and then sets the location adapter's selection to the
 * activity's current location. Notifying the adapter afterward makes the list redraw with the new
 * selection.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.LocationActivity;

public final class LocationClickListener implements View.OnClickListener {
    public final LocationActivity activity;

    public LocationClickListener(LocationActivity locationActivity) {
        this.activity = locationActivity;
    }

    @Override
    public final void onClick(View v) {
        LocationActivity locationActivity = this.activity;
        LocationPreferences.saveLocation(locationActivity, null);
        locationActivity.adapter.selectedLocation = locationActivity.getCurrentLocation();
        // notify the adapter's observers that the data changed
        locationActivity.adapter.notifyDataSetChanged();
    }
}
