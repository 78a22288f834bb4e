/*
 * Lists a "no place" row, a nearby header, the place found for the device and the place passed in,
 * and returns whichever one the user taps. onCreate fills the adapter, then attaches itself to the
 * process-wide LocationTracker, setting its context and callback. GPS updates start at once when
 * permission is held; otherwise they start after the permission prompt is answered. onDestroy
 * stops the updates and detaches from the tracker. Clearing the passed-in place rebuilds the list
 * without it.
 */
package com.calvotro.daysmatter.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.daysmatter.BaseActivity;
import com.calvotro.daysmatter.ItemAdapter;
import com.calvotro.daysmatter.ItemViewHolderFactory;
import com.calvotro.daysmatter.LocationActivityCallback;
import com.calvotro.daysmatter.LocationAdapter;
import com.calvotro.daysmatter.LocationClickListener;
import com.calvotro.daysmatter.LocationPreferences;
import com.calvotro.daysmatter.LocationTracker;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.recycler_items.LocationClearItem;
import com.calvotro.daysmatter.models.recycler_items.LocationHeaderItem;
import com.calvotro.daysmatter.models.recycler_items.LocationHistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The location picker the share screen opens (request code 1). It starts from the location passed
 * as ARG_CURRENT_LOCATION; the picked one goes back as the "location" extra of the result.
 * LocationTracker finds where the device is and ReverseGeocodeTask names it (locationName).
 */
public class LocationActivity extends BaseActivity implements LocationHistoryItem.OnItemClickListener {
    /** The place found for the device's location, null until the geocoder answers. */
    public String locationName;
    /** The location the share screen passed in. */
    public String currentLocation;
    /**
     * Its items are replaced as a whole by buildLocationItems and then redrawn with
     * notifyDataSetChanged.
     */
    public LocationAdapter adapter;
    /**
     * The shared singleton; this activity stores its context, callback, location manager and
     * listener on it.
     */
    private LocationTracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        currentLocation = getIntent().getStringExtra("ARG_CURRENT_LOCATION");
        adapter = new LocationAdapter(new ItemViewHolderFactory(this));
        adapter.selectedLocation = currentLocation;
        // locationName is still null here, so the first list has no found-place row.
        adapter.items = buildLocationItems();
        RecyclerView list = findViewById(R.id.recyclerView_location);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        tracker = LocationTracker.SingletonHolder.instance;
        // Another activity can later overwrite these fields, which is why onDestroy checks
        // ownership before clearing them.
        tracker.context = this;
        tracker.callback = new LocationActivityCallback(this);
        if (tracker.hasLocationPermission()) {
            startLocationUpdates();
        } else {
            // Request code 1; the answer arrives in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    private void startLocationUpdates() {
        tracker.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Each fix goes to handleLocation; an interval of 0 ms and a distance of 0 ask for updates
        // as often as the GPS provider gives them.
        tracker.locationListener = tracker::handleLocation;
        tracker.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, tracker.locationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the permission instead of reading grantResults, so a denial leaves updates off
        // and no found place is listed.
        if (tracker.hasLocationPermission()) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        // Both stay null when updates were never started, for example after the permission was
        // denied.
        if (tracker.locationManager != null && tracker.locationListener != null) {
            tracker.locationManager.removeUpdates(tracker.locationListener);
        }
        // Clears the tracker only if it still points at this activity, so a newer instance's
        // context and callback are kept.
        if (tracker.context == this) {
            tracker.context = null;
            tracker.callback = null;
        }
        super.onDestroy();
    }

    /** A "no place" row, then the found place and the one passed in. */
    public List<ItemAdapter.ListItem> buildLocationItems() {
        List<ItemAdapter.ListItem> items = new ArrayList<>();
        items.add(new LocationClearItem(new LocationClickListener(this)));
        items.add(new LocationHeaderItem(getString(R.string.location_nearby)));
        if (locationName != null) {
            items.add(new LocationHistoryItem(locationName, false, true, this));
        }
        // Avoids listing one place twice: if the passed-in place is "Park" and the found place is
        // also "Park", only the found-place row appears.
        if (currentLocation != null && !currentLocation.equals(locationName)) {
            items.add(new LocationHistoryItem(currentLocation, true, this));
        }
        return items;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public void onLocationClick(String location) {
        // The picked place is stored before the result goes back to the share screen.
        LocationPreferences.saveLocation(this, location);
        setResult(RESULT_OK, new Intent().putExtra("location", location));
        finish();
    }

    @Override
    public void onCloseClick() {
        // Removes only the passed-in place; any found place stays in the rebuilt list.
        currentLocation = null;
        adapter.items = buildLocationItems();
        adapter.notifyDataSetChanged();
    }
}
