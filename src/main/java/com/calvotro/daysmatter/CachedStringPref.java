/*
 * Caches one string preference of the store: the first get reads it from SharedPreferences, and
 * set writes it asynchronously via apply while updating the cache.
 */
package com.calvotro.daysmatter;

import android.content.SharedPreferences;

public final class CachedStringPref {

  public final AppStore store;
  public final String key;
  public String cachedValue;
  public boolean loaded;

  public CachedStringPref(AppStore store, String key) {
    this.store = store;
    Checks.checkNotNull(key);
    this.key = key;
  }

  public final String getCachedValue() {
    // Tested by flag, so a missing key cached as null is not read again.
    if (!loaded) {
      loaded = true;
      cachedValue = store.prefs().getString(key, null);
    }
    return cachedValue;
  }

  public final void setCachedValue(String value) {
    SharedPreferences.Editor editor = store.prefs().edit();
    editor.putString(key, value);
    editor.apply();
    cachedValue = value;
  }
}
