package com.calvotro.daysmatter;

import android.content.Context;

/**
 * Keeps the last picked place in the app's preferences; null clears it.
 */
public final class LocationPreferences {
    private static final String PREFS = "location";
    private static final String KEY_LOCATION = "saved_location";

    public static void saveLocation(Context context, String location) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LOCATION, location).apply();
    }
}
