/*
 * A launch callback that holds the main activity and its shared preferences. This class declares
 * no methods, only the two references it was built with.
 */
package com.calvotro.daysmatter;

import android.content.SharedPreferences;

import com.calvotro.daysmatter.ui.activity.MainActivity;

public final class MainPreferenceCallback implements LaunchCallback {
    public final MainActivity activity;
    public final SharedPreferences preferences;

    public MainPreferenceCallback(MainActivity mainActivity, SharedPreferences sharedPreferences) {
        this.activity = mainActivity;
        this.preferences = sharedPreferences;
    }
}
