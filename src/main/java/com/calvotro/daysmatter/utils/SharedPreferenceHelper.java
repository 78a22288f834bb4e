/*
 * Wraps access to the app's SharedPreferences and keeps an in-memory copy of the last auto-backup
 * time. That copy is loaded lazily on the first read and updated on each write, so later reads
 * skip the preference store. The history and alert id stores are separate private files opened
 * through the application context.
 */
package com.calvotro.daysmatter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceHelper {
    private static boolean initialized = false;
    private static long lastAutoBackupTime;

    public static void initPreferences(Context context) {
        initialized = true;
        // Zero means no auto backup has been recorded yet.
        lastAutoBackupTime = getDefaultPreference(context).getLong("PREFERENCE_AUTO_BACKUP", 0);
    }


    public static SharedPreferences getDefaultPreference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static long getLastAutoBackupTime(Context context) {
        // The first call loads the stored value; after that, the cached field is returned.
        if (!initialized) initPreferences(context);
        return lastAutoBackupTime;
    }

    public static void setLastAutoBackupTime(Context context, long lastAutoBackupTime) {
        SharedPreferenceHelper.lastAutoBackupTime = lastAutoBackupTime;
        // apply saves asynchronously, but the static field already holds the new value for any
        // read that follows.
        getDefaultPreference(context).edit().putLong("PREFERENCE_AUTO_BACKUP", lastAutoBackupTime).apply();
    }

    public static SharedPreferences getHistoryPreference(Context context) {
        // The application context gives the same private file whichever component calls.
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_HISTORY", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getAlertIdPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_ALERT", Context.MODE_PRIVATE);
    }
}
