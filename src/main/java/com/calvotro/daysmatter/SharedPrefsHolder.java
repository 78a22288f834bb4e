/*
 * Keeps the application context rather than the one passed in, and reads the default shared
 * preferences once when constructed.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPrefsHolder {
   public Context context;

    public SharedPrefsHolder(Context context) {
        this.context = context.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(this.context);
    }
}
