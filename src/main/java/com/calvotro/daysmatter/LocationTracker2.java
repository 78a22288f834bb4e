/*
 * Base for location sources: handleLocation takes a fix and hands its coordinates, with this
 * tracker, to a ReverseGeocodeTask on the shared CSThreadpoolExecutorHelper pool, so geocoding
 * runs off the caller's thread. context must be set before hasLocationPermission is called.
 */
package com.calvotro.daysmatter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.calvotro.clover_common.CSThreadpoolExecutorHelper;

public abstract class LocationTracker2 {

    public Context context;
    public boolean enabled = true;
    public Callback callback;

    public void handleLocation(Location location) {
        // No fix means nothing to geocode.
        if (location == null) {
            return;
        }
        location.toString();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        CSThreadpoolExecutorHelper.getInstance().execute(new ReverseGeocodeTask(this, latitude, longitude));
    }

    public boolean hasLocationPermission() {
        // Below Android 6.0 (API 23) permissions are granted at install, so this is true;
        // otherwise either fine or coarse location is enough.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public interface Callback {

    }
}
