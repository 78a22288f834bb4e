/*
 * Keeps one shared LocationTracker, built when the nested holder class first loads, which holds a
 * location manager and listener.
 */
package com.calvotro.daysmatter;

import android.location.LocationListener;
import android.location.LocationManager;

public class LocationTracker extends LocationTracker2 {

  public static class SingletonHolder {
    public static final LocationTracker instance = new LocationTracker();
  }

  public LocationManager locationManager;

  public LocationListener locationListener;

  private LocationTracker() {
  }
}
