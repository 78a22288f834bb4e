/*
 * Background task that reverse-geocodes a latitude and longitude with the platform Geocoder. If
 * the tracker still has a callback, it posts the resulting place name to the main thread through
 * LocationUpdateTask. Only the first match is used. Any exception, including a geocoder I/O
 * failure, is swallowed, so no update is posted.
 */
package com.calvotro.daysmatter;

import android.location.Address;
import android.location.Geocoder;

import com.calvotro.clover_common.CSThreadpoolExecutorHelper;

import java.util.List;
import java.util.Locale;

public final class ReverseGeocodeTask implements Runnable {
    public final LocationTracker2 tracker;
    public final double latitude;
    public final double longitude;

    @Override // java.lang.Runnable
    public final void run() {
        LocationTracker2 tracker = this.tracker;
        double latitude = this.latitude;
        double longitude = this.longitude;
        try {
            Geocoder geocoder = new Geocoder(tracker.context, Locale.getDefault());
            // Asks for at most one result; a null or empty list ends the task with no update.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // Naming examples: admin area "A" with locality "B" gives "AB"; a null locality,
                // or one equal to "A", gives "A" alone.
                if (tracker.callback != null) {
                    // Admin area plus locality, or the first address line when there is no admin area
                    String locationName = address.getAdminArea() != null
                            ? address.getLocality() == null || address.getAdminArea().equals(address.getLocality()) ? address.getAdminArea()
                            : address.getAdminArea() + address.getLocality() : address.getAddressLine(0);
                    address.toString();
                    // The update runs on the main-thread executor because LocationUpdateTask
                    // changes the activity's adapter.
                    CSThreadpoolExecutorHelper.getMainThreadInstance().execute(new LocationUpdateTask(tracker, locationName));
                }
            }
        } catch (Exception e) {
        }
    }

    public ReverseGeocodeTask(LocationTracker2 tracker, double latitude, double longitude) {
        this.tracker = tracker;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
