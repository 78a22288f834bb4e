/*
 * Keeps app settings in SharedPreferences and mirrors each in a static field, so reads after the
 * first do no preference lookup. Every getter runs initPreferences on first use, which loads all
 * cached values at once; every setter writes the static field and then saves the value with apply.
 * Most values live in the file named by PREFERENCE_Name_ALERT_DEFAULE, while the honored JSON has
 * a file of its own. All methods are static and take a Context only to reach these files.
 */
package com.calvotro.clover_app.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class CSAppSharedPreferencesHelper {
    private final static String PREFERENCE_NAME_HONORED = "PREFERENCE_NAME_HONORED";
    private final static String CS_PREFERENCE_HONORED_JSON="CS_PREFERENCE_HONORED_JSON";

    /**
     * The cached copies below hold stored values only once initialized is true; read them through
     * the getters rather than directly.
     */
    public static long lastAlertTime;
    public static long timeStamp;
    private final static String PREFERENCE_Name_ALERT = "PREFERENCE_Name_ALERT";
    private final static String PREFERENCE_Key_LAST_ALERT_TIME = "PREFERENCE_Key_LAST_ALERT_TIME";

    public static int openTime;
    private final static String PREFERENCE_Name_ALERT_DEFAULE = "PREFERENCE_Name_ALERT_DEFAULE";
    private final static String PREFERENCE_KEY_OPEN_TIME = "PREFERENCE_KEY_OPEN_TIME";

    public static boolean isUnlocked;
    private final static String PREFERENCE_UNLOCKED = "PREFERENCE_UNLOCKED";

    public static boolean iShowedRefreshInfoPage;
    private final static String CS_PREFERENCE_SHOWEN_REFRESH_INFO="CS_PREFERENCE_SHOWEN_REFRESH_INFO";

    public static boolean useFinger;
    public static boolean confirmPrivacy;
    private final static String PREFERENCE_IS_FINGER = "PREFERENCE_IS_FINGER";
    private final static String PREFERENCE_IS_CONFIRM_PRIVACY = "PREFERENCE_IS_CONFIRM_PRIVACY";

    private final static String PREFERENCE_INTRO_JSON = "PREFERENCE_INTRO_JSON";

    public static String introJson;
    public static String honoredJson;

    /**
     * Set only by initPreferences; the setters leave it unchanged.
     */
    public static boolean initialized;
    private final static String PREFERENCE_TIME_STAMP = "PREFERENCE_TIME_STAMP";
    private final static String PREFERENCE_IGNORE_VERSION = "PREFERENCE_IGNORE_VERSION";
    public static int ignoreVersion;

    /**
     * Goes through the application context, so the same file is reached whichever Context the
     * caller passes.
     */
    public static SharedPreferences getHonoredPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME_HONORED, Context.MODE_PRIVATE);
    }
    /**
     * A separate file; the last alert time below is read and written through getDefaultPreference,
     * not this one.
     */
    public static SharedPreferences getAlertIdPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_Name_ALERT, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDefaultPreference(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_Name_ALERT_DEFAULE, Context.MODE_PRIVATE);
    }

    public static String getHonoredJson(Context context) {
        // Lazy load on first access; every getter below repeats this same check.
        if (!initialized) {
            initPreferences(context);
        }
        return honoredJson;
    }

    public static boolean getIShowdRefreshInfoPage(Context context){
        if (!initialized) {
            initPreferences(context);
        }
        return iShowedRefreshInfoPage;
    }

    public static int getIgnoreVersion(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return ignoreVersion;
    }

    public static String getIntroJson(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return introJson;
    }

    public static boolean getIsUnlock(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return isUnlocked;
    }

    public static long getLastAlertTime(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return lastAlertTime;
    }

    public static int getOpenTime(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return openTime;
    }

    public static long getTimeStamp(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return timeStamp;
    }

    public static void initPreferences(Context context){
        // Reads every value in one pass; calling it again reloads them all, which loses nothing
        // because the setters write through.
        initialized = true;
        // Defaults when a key was never saved: openTime 1, other numbers 0, flags false, JSON
        // strings null.
        lastAlertTime = getDefaultPreference(context).getLong(PREFERENCE_Key_LAST_ALERT_TIME, 0);
        openTime = getDefaultPreference(context).getInt(PREFERENCE_KEY_OPEN_TIME, 1);
        isUnlocked = getDefaultPreference(context).getBoolean(PREFERENCE_UNLOCKED, false);
        iShowedRefreshInfoPage = getDefaultPreference(context).getBoolean(CS_PREFERENCE_SHOWEN_REFRESH_INFO,false);
        timeStamp = getDefaultPreference(context).getLong(PREFERENCE_TIME_STAMP, 0);
        ignoreVersion = getDefaultPreference(context).getInt(PREFERENCE_IGNORE_VERSION, 0);
        introJson = getDefaultPreference(context).getString(PREFERENCE_INTRO_JSON, null);
        useFinger = getDefaultPreference(context).getBoolean(PREFERENCE_IS_FINGER, false);
        confirmPrivacy = getDefaultPreference(context).getBoolean(PREFERENCE_IS_CONFIRM_PRIVACY, false);
        // Only this value comes from the honored file.
        honoredJson = getHonoredPreference(context).getString(CS_PREFERENCE_HONORED_JSON, null);
    }

    public static boolean isConfirmPrivacy(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return confirmPrivacy;
    }

    public static boolean isUseFinger(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return useFinger;
    }

    public static void setConfirmPrivacy(Context context, boolean confirmPrivacy) {
        // Updates the cache first, then saves with apply, which changes the in-memory preferences
        // at once and writes to disk in the background; a later initPreferences therefore reads
        // the new value.
        CSAppSharedPreferencesHelper.confirmPrivacy = confirmPrivacy;
        getDefaultPreference(context).edit().putBoolean(PREFERENCE_IS_CONFIRM_PRIVACY, confirmPrivacy).apply();
    }

    public static void setHonoredJson(Context context, String honoredJson) {
        // A null string clears the stored entry, so reading it back yields the null default.
        CSAppSharedPreferencesHelper.honoredJson = honoredJson;
        getHonoredPreference(context).edit().putString(CS_PREFERENCE_HONORED_JSON, honoredJson).apply();
    }

    public static void setIShowdRefreshInfoPage(Context context, boolean iShowedRefreshInfoPage) {
        CSAppSharedPreferencesHelper.iShowedRefreshInfoPage = iShowedRefreshInfoPage;
        getDefaultPreference(context).edit().putBoolean(CS_PREFERENCE_SHOWEN_REFRESH_INFO, iShowedRefreshInfoPage).apply();
    }

    public static void setIgnoreVersion(Context context, int ignoreVersion) {
        CSAppSharedPreferencesHelper.ignoreVersion = ignoreVersion;
        getDefaultPreference(context).edit().putInt(PREFERENCE_IGNORE_VERSION, ignoreVersion).apply();
    }

    public static void setIntroJson(Context context, String introJson) {
        CSAppSharedPreferencesHelper.introJson = introJson;
        getDefaultPreference(context).edit().putString(PREFERENCE_INTRO_JSON, introJson).apply();
    }

    public static void setIsUnlock(Context context, boolean isUnlocked) {
        CSAppSharedPreferencesHelper.isUnlocked = isUnlocked;
        getDefaultPreference(context).edit().putBoolean(PREFERENCE_UNLOCKED, isUnlocked).apply();
    }

    public static void setLastAlertTime(Context context, long lastAlertTime){
        CSAppSharedPreferencesHelper.lastAlertTime = lastAlertTime;
        getDefaultPreference(context).edit().putLong(PREFERENCE_Key_LAST_ALERT_TIME, lastAlertTime).apply();
    }

    public static void setOpenTime(Context context, int openTime) {
        CSAppSharedPreferencesHelper.openTime = openTime;
        getDefaultPreference(context).edit().putInt(PREFERENCE_KEY_OPEN_TIME, openTime).apply();
    }

    public static void setTimeStamp(Context context, long timeStamp) {
        CSAppSharedPreferencesHelper.timeStamp = timeStamp;
        getDefaultPreference(context).edit().putLong(PREFERENCE_TIME_STAMP, timeStamp).apply();
    }

    public static void setUseFinger(Context context, boolean userFinger) {
        // The userFinger parameter feeds useFinger, following the same write-through order as the
        // other setters.
        CSAppSharedPreferencesHelper.useFinger = userFinger;
        getDefaultPreference(context).edit().putBoolean(PREFERENCE_IS_FINGER, userFinger).apply();
    }
}
