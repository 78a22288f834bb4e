/*
 * Builds three preference keys from one name for a period's start time, count and value; reset
 * drops count and value and stamps a fresh start.
 */
package com.calvotro.daysmatter;

import android.content.SharedPreferences;

import java.util.Objects;

public final class TimedCounter {

  public final String startKey;
  public final String countKey;
  public final String valueKey;
  public final long periodMillis;
  public final AppStore store;

  public TimedCounter(AppStore store, String name,
      long periodMillis, EmptyMarker2 dummy) {
    this.store = store;
    Checks.checkNotNull(name);
    // The period must be positive; zero or a negative value fails this check.
    Checks.checkArgument(periodMillis > 0);
    // For example, name "x" gives keys "x:start", "x:count" and "x:value".
    startKey = name.concat(":start");
    countKey = name.concat(":count");
    valueKey = name.concat(":value");
    this.periodMillis = periodMillis;
  }

  // Clears the count and value and starts a new period at the current time.
  public final void reset() {
    store.ensureLoaded();
    Objects.requireNonNull((WallClock) store.app.clock);

    long now = System.currentTimeMillis();
    SharedPreferences.Editor editor = store.prefs().edit();
    editor.remove(countKey);
    editor.remove(valueKey);
    editor.putLong(startKey, now);
    editor.apply();
  }
}
