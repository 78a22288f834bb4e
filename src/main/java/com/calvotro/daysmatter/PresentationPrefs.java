package com.calvotro.daysmatter;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Presentation settings read once per process. With skipIntro, AppApplication records the privacy
 * and guide presentations as already shown.
 */
public final class PresentationPrefs {
    public static boolean loaded;
    public static boolean skipIntro;

    public static void load(Context context) {
        skipIntro = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREFERENCE_SKIP_INTRO", false);
        loaded = true;
    }
}
