/*
 * Formats Android Bundles, events and arrays as log strings. When debug logging is on, known
 * event, parameter and experiment names are rewritten from parallel key/value tables.
 * bundleToString and arrayToString call each other to render nested Bundles, arrays and
 * ArrayLists. The combined labels are built lazily into three shared static caches, each locked
 * through its own AtomicReference. When debug logging is off, each method returns the plain
 * toString or the unchanged input.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class BundleLogFormatter extends InitializableComponent {
  /**
   * Each cache is null until the first match against its table; then it holds one slot per table
   * index, filled on first use.
   */
  public static final AtomicReference<String[]> eventNameCache = new AtomicReference<>();
  public static final AtomicReference<String[]> paramNameCache = new AtomicReference<>();
  public static final AtomicReference<String[]> valueNameCache = new AtomicReference<>();

  public BundleLogFormatter(AppContext appContext) {
    super(appContext);
  }

  @Override
  public final boolean canInitialize() {
    return false;
  }

  // Returns "label(name)" for a known name, caching the combined string; unknown names are returned as is
  public static String lookupName(String name, String[] key,
      String[] cache, AtomicReference<String[]> cacheRef) {
    Objects.requireNonNull(
        (Object) cacheRef,
        "null reference");
    int nameSize = key.length;
    // The key and label tables are indexed together by i, so they must have the same length;
    // mismatched tables fail here before any lookup.
    Checks.checkArgument(nameSize == cache.length);

    for (int i = 0; i < key.length; i++) {
      // The first matching key wins, so a duplicate key later in the table is never reached.
      if (BundleConverter.matches(name, key[i])) {
        // Locking on the AtomicReference makes the array allocation and the slot fill happen once
        // across threads; otherwise two threads could each allocate an array and one thread's
        // entries would be lost.
        synchronized (cacheRef) {
          String[] cacheName = cacheRef.get();
          if (cacheName == null) {
            cacheName = new String[cache.length];
            cacheRef.set(cacheName);
          }

          // A slot is built only once, so later lookups of the same name return the same cached
          // String; for key "k" and label "L" the slot holds "L(k)".
          if (cacheName[i] == null) {
            String str5 = cache[i];
            String str6 = key[i];
            cacheName[i] = new StringBuilder(String.valueOf(str5).length()
                + 1 + String.valueOf(str6).length()).append(str5).append("(").append(str6).append(")").toString();
          }

          return cacheName[i];
        }
      }
    }

    return name;
  }

  // convert bundle to string
  public final String bundleToString(Bundle bundle) {
    if (bundle == null) {
      return null;
    } else if (!isDebugLogging()) {
      return bundle.toString();
    } else {
      StringBuilder builder = StringBuilders.newStringBuilder("Bundle[{");
      String translatedKey;
      for (Object key : bundle.keySet()) {
        // 8 is the length of "Bundle[{", so a separator is written before every entry except the
        // first; {a=1, b=2} becomes "Bundle[{a=1, b=2}]".
        if (builder.length() != 8) {
          builder.append(", ");
        }

        translatedKey = this.translateParamKey((String) key);
        builder.append(translatedKey).append("=");
        Object object = bundle.get((String) key);

        // A nested Bundle is wrapped in a one-element array, so it prints as "[Bundle[{...}]]";
        // Object arrays and ArrayLists go through arrayToString, and any other value uses
        // String.valueOf, giving "null" for null.
        translatedKey = object instanceof Bundle ? arrayToString(new Object[] {object})
            : (object instanceof Object[]) ? arrayToString((Object[]) object)
                : (object instanceof ArrayList) ? this
                    .arrayToString(((ArrayList<?>) object).toArray()) : String.valueOf(object);
        builder.append(translatedKey);
      }

      builder.append("}]");
      return builder.toString();
    }
  }

  public final String translateParamKey(String param) {
    return param == null ? null
        : !isDebugLogging() ? param
            : lookupName(param, ParamNames.keys, ParamNames.values, paramNameCache);
  }

  public final String translateEventName(String name) {
    return name == null ? null
        : !isDebugLogging() ? name
            : lookupName(name, EventNames.keys, EventNames.values, eventNameCache);
  }

  // convert event to string
  public final String eventToString(TimestampedEvent event) {
    if (!isDebugLogging()) {
      return event.toString();
    }

    String origin = event.origin;
    String name = this.translateEventName(event.name);
    StringBuilder builder = StringBuilders.newStringBuilder("origin=").append(origin)
        .append(",name=").append(name).append(",params=");
    BundleWrapper bundleWrapper = event.params;
    // When the event has no params, this stays null and the output ends with "params=null".
    String params = null;
    if (bundleWrapper != null) {
      if (!isDebugLogging()) {
        params = bundleWrapper.toString();
      } else {
        params = bundleToString(bundleWrapper.toBundle());
      }
    }

    builder.append(params);
    return builder.toString();
  }

  public final String arrayToString(Object[] object) {
    if (object == null) {
      return "[]";
    }

    StringBuilder builder = StringBuilders.newStringBuilder("[");

    for (Object objectVal : object) {
      String stringVal = null;
      if (objectVal instanceof Bundle) {
        stringVal = this.bundleToString((Bundle) objectVal);
      } else {
        stringVal = String.valueOf(objectVal);
      }

      if (stringVal != null) {
        // Length 1 means only "[" has been written, so a comma goes only between elements; {"a",
        // null} gives "[a, null]".
        if (builder.length() != 1) {
          builder.append(", ");
        }

        builder.append(stringVal);
      }
    }

    builder.append("]");
    return builder.toString();
  }

  public final boolean isDebugLogging() {
    // The logger is queried only when the context is ready, because the && stops there otherwise.
    return this.appContext.isReady() && this.appContext.getLogger().isLoggable(3);
  }

  public final String translateExperimentId(String name) {
    if (name == null) {
      return null;
    } else if (!isDebugLogging()) {
      return name;
    } else {
      // Names starting with "_exp_" are wrapped directly, so "_exp_x" gives
      // "experiment_id(_exp_x)"; every other name goes through the ExperimentIds tables and
      // valueNameCache.
      return name.startsWith("_exp_") ? "experiment_id(" + name + ")"
          : lookupName(name, ExperimentIds.keys, ExperimentIds.values, valueNameCache);
    }
  }
}
