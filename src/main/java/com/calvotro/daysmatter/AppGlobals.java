/*
 * Holds app-wide static values: the application, its id, a map from names to activity classes, and
 * a payment marker.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

public final class AppGlobals {

    public static Application application;
    public static String appId;
    public static Map<String, ? extends Class<? extends Activity>> activityRegistry;
    public static PayMarker paymentMarker;
}
