/*
 * Wraps one boolean entry of the store's SharedPreferences: it is read lazily once and cached, and
 * writes go through to preferences.
 */
package com.calvotro.daysmatter;

import android.content.SharedPreferences;

public final class SharedBooleanPref {
    public final com.calvotro.daysmatter.PairHolder store;
    public final String key;
    public final boolean defaultValue;
    public boolean loaded;
    public boolean value;

    public SharedBooleanPref(com.calvotro.daysmatter.PairHolder store, String key, boolean defaultValue) {
        this.store = store;
        // An empty key is rejected at construction rather than on first read.
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    // Reads the stored value on first access and caches it afterwards.
    public final boolean getValue() {
        if (!loaded) {
            loaded = true;
            value = store.getPreferences().getBoolean(key, defaultValue);
        }
        return value;
    }

    public final void setValue(boolean value) {
        SharedPreferences.Editor editor = store.getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
        // loaded stays untouched, so an unread instance still reads preferences once; apply
        // updates them in memory immediately, so that read sees this value.
        this.value = value;
    }
}
