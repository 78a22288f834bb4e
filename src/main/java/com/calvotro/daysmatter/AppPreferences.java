/*
 * Static cache of app settings read from several SharedPreferences files, plus counters of named
 * triggers. loadPreferences fills the static fields; isFingerprintEnabled calls it lazily on first
 * use. The setters update both the field and the stored value. recordTrigger raises two stored
 * counters and one in-memory counter for a key.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.clover_app.models.presentaion.CSPresentationHistoryModel;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppPreferences {
    public static Map<String, CSPresentationHistoryModel> presentationHistory = new HashMap<>();
    public static Set<String> customBackupDirs;
    /**
     * Set at the start of loadPreferences, so later isFingerprintEnabled calls skip reloading.
     */
    public static boolean preferencesLoaded = false;
    public static boolean fingerprintEnabled;
    public static boolean privacyConfirmed;
    public static String honoredJson;
    public static String popupsJson;
    public static final Gson gson = new Gson();
    /**
     * In-memory counts that start empty in each process and are never filled from storage.
     */
    public static final Map<String, Integer> triggerCounts = new HashMap<>();
    public static final Map<String, Integer> pendingTriggerCounts = new HashMap<>();

    /**
     * Each counter defaults to 0, so with 2 stored in trigger history, nothing in the update
     * history and no cached entry, this writes 3, writes 1 and caches 1. The two stored counters
     * are separate keys and can differ.
     */
    public static void recordTrigger(Context context, String triggerKey) {
        int triggerCount = getTriggerCount(context, triggerKey) + 1;
        context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_TRIGGER_HISTORY", Context.MODE_PRIVATE).edit().putInt(triggerKey, triggerCount).apply();

        // Read and written through separate editor calls, so this counter goes up by one per call
        // whatever the other counter holds.
        int updateCount = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_FROM_UPDATE_TRIGGER_HISTORY", Context.MODE_PRIVATE).getInt(triggerKey, 0);
        context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_FROM_UPDATE_TRIGGER_HISTORY", Context.MODE_PRIVATE).edit().putInt(triggerKey, updateCount + 1).apply();

        int cachedCount = getTriggerCountCached(triggerKey) + 1;
        triggerCounts.put(triggerKey, cachedCount);
    }

    /**
     * Returns 0 for a key that was never recorded; apply updates the in-memory preferences at
     * once, so this sees the value just written.
     */
    public static int getTriggerCount(Context context, String triggerKey) {
        return context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_TRIGGER_HISTORY", Context.MODE_PRIVATE).getInt(triggerKey, 0);
    }

    /**
     * Counts only triggers recorded since this process started; returns 0 when the key is absent.
     */
    public static int getTriggerCountCached(String triggerKey) {
        Integer count = triggerCounts.get(triggerKey);
        return count == null ? 0 : count;
    }

    public static void loadPreferences(Context context) {
        preferencesLoaded = true;

        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getLong("PREFERENCE_Key_LAST_ALERT_TIME", 0L);
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getInt("PREFERENCE_KEY_OPEN_TIME", 1);
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getBoolean("PREFERENCE_UNLOCKED", false);
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getBoolean("CS_PREFERENCE_SHOWEN_REFRESH_INFO", false);
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getLong("PREFERENCE_TIME_STAMP", 0L);
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getInt("PREFERENCE_IGNORE_VERSION", 0);
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getString("PREFERENCE_INTRO_JSON", null);
        // Defaults to false when the key has never been stored.
        fingerprintEnabled = context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getBoolean("PREFERENCE_IS_FINGER", false);
        privacyConfirmed = context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).getBoolean("PREFERENCE_IS_CONFIRM_PRIVACY", false);
        // Null when nothing has been stored under this key.
        honoredJson = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_HONORED", Context.MODE_PRIVATE).getString("CS_PREFERENCE_HONORED_JSON", null);
        // Null when no set has been stored.
        customBackupDirs = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_HONORED", Context.MODE_PRIVATE)
                .getStringSet("CS_PREFERENCE_CUSTOM_BACKUP_DIR", null);
        popupsJson = context.getApplicationContext().getSharedPreferences("PREFERENCE_NAME_POPUPS", Context.MODE_PRIVATE).getString("CS_PREFERENCE_POPUPS_JSON", null);
    }

    /**
     * After the first load, returns the cached field, so only changes made through
     * setFingerprintEnabled are seen.
     */
    public static boolean isFingerprintEnabled(Context context) {
        if (!preferencesLoaded) {
            loadPreferences(context);
        }

        return fingerprintEnabled;
    }

    /**
     * The field changes before the write is queued, so readers in this process see the new value
     * at once.
     */
    public static void setPrivacyConfirmed(Context context, boolean confirmed) {
        privacyConfirmed = confirmed;
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).edit().putBoolean("PREFERENCE_IS_CONFIRM_PRIVACY", confirmed).apply();
    }

    public static void setFingerprintEnabled(Context context, boolean enabled) {
        fingerprintEnabled = enabled;
        context.getApplicationContext().getSharedPreferences("PREFERENCE_Name_ALERT_DEFAULE", Context.MODE_PRIVATE).edit().putBoolean("PREFERENCE_IS_FINGER", enabled).apply();
    }
}
