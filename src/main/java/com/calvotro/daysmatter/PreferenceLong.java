/*
 * Caches one long preference: getValue reads it from the store's shared preferences on first use,
 * and setValue writes the store before updating the cached copy.
 */
package com.calvotro.daysmatter;

import android.content.SharedPreferences;

/**
 * A long value stored in shared preferences, read lazily and cached.
 */
public final class PreferenceLong {

    public final AppStore store;
    public final String key;
    public final long defaultValue;

    /**
     * Stays false until the first getValue call, so value is not read from preferences before
     * then.
     */
    public boolean loaded = false;

    public long value;

    public PreferenceLong(AppStore store, String key, long defaultValue) {
        this.store = store;
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final long getValue() {
        if (!loaded) {
            loaded = true;
            // Falls back to defaultValue when the key is absent.
            value = store.getPreferences().getLong(key, defaultValue);
        }
        return value;
    }

    public final void setValue(long value) {
        SharedPreferences.Editor editor = store.getPreferences().edit();
        editor.putLong(key, value);
        // apply() returns without waiting for the disk write.
        editor.apply();
        this.value = value;
    }
}
