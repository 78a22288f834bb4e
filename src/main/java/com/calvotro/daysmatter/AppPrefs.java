/*
 * Keeps app-wide settings as public static fields mirrored in SharedPreferences. loadPreferences
 * fills every other static field from the default preference file and sets initialized. The lazy
 * getters call it first while initialized is false, so later reads come from memory. Setters that
 * have a matching field write it before storing the value with apply(), so memory and storage
 * agree without a reload. Location and milestone id sets live in their own preference files and
 * are handed out as copies, and setPip also dismisses any popup held by UpgradePopupHelper and
 * posts a MessagePro event.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calvotro.daysmatter.models.MessagePro;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class AppPrefs {
    /**
     * These fields hold Java defaults (false, 0) until loadPreferences runs, so read them directly
     * only after it has, or through a lazy getter.
     */
    public static boolean oldDbCleaned;
    /**
     * Set to true at the start of loadPreferences and never cleared here, so the lazy getters load
     * at most once; loadPreferences itself has no guard, so calling it directly reloads every
     * field.
     */
    public static boolean initialized;
    public static boolean checkRealmError;
    public static boolean pip;
    public static long lastSyncTime;

    public static long autoBackupTime;
    public static long channelPushTime;

    public static boolean preferenceShared;
    public static boolean preIdFlag;
    public static boolean ppsenanaFlag;
    /**
     * After loading, -1 means no number has been stored yet; getRandomNumber then replaces it with
     * a value from 0 to 99.
     */
    public static int randomNumber;
    public static boolean needShareBubble;
    public static boolean hasHmDevices;
    public static boolean needQixiShareBubble;
    public static long lastMilestoneAlertTime;

    /**
     * The set returned by getStringSet must not be modified, so a fresh HashSet is returned that
     * callers may change freely; a missing key yields an empty set.
     */
    public static Set<String> getLocations(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("pnlocation", Context.MODE_PRIVATE);
        Set<String> set = preferences.getStringSet("PREFERENCE_LOCATIONS", new HashSet<>());
        return new HashSet<>(set);
    }

    /**
     * Replaces the whole stored set, so to add one entry take getLocations, change the copy and
     * pass it back here.
     */
    public static void setLocations(Context context, Set<String> set) {
        context.getApplicationContext().getSharedPreferences("pnlocation", Context.MODE_PRIVATE).edit().putStringSet("PREFERENCE_LOCATIONS", set).apply();
    }


    /**
     * Sets the realm error check flag and persists it
     *
     * @param checkRealmError the new flag value
     */
    public static void setCheckRealmError(Context context, boolean checkRealmError) {
        // The field changes before the asynchronous apply(), so readers in this process see the
        // new value at once.
        AppPrefs.checkRealmError = checkRealmError;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREFERENCE_CHECK_REALM_ERROR", checkRealmError).apply();
    }


    /**
     * Gets a persisted random number between 0 and 99, creating it on first use
     */
    public static int getRandomNumber(Context context) {
        // Loading first makes sure a stored number is found, so -1 really means none was stored.
        if (!initialized) {
            loadPreferences(context);
        }

        // Example: a fresh install loads -1, nextInt(100) picks, say, 42, which is stored under
        // "PANAPHNU~" and returned by every later call, also after a restart.
        if (randomNumber == -1) {
            Random random = new Random();
            randomNumber = random.nextInt(100);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("PANAPHNU~", randomNumber).apply();
        }
        return randomNumber;
    }

    public static boolean isPpsenanaEnabled(Context context) {
        if (!initialized) {
            loadPreferences(context);
        }
        return ppsenanaFlag;
    }

    /**
     * Whether the analytics sample is on (the flag the honored feed's analytics_phase sets), read by
     * the analytics logger at start
     */
    public static boolean isDebugEnabled(Context context) {
        // Delegates to isPpsenanaEnabled, so it returns the "PPSENANA~" flag and triggers the same
        // lazy load.
        return isPpsenanaEnabled(context);
    }

    public static boolean isPip(Context context) {
        if (!initialized) {
            loadPreferences(context);
        }
        return pip;
    }

    public static void setPip(Context context, boolean isPip) {
        pip = isPip;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pip", isPip).apply();
        // The popup is held weakly, so both the reference and its target may be null; dismissal is
        // posted to the shared handler rather than run inline.
        WeakReference<FadingPopupWindow> reference = UpgradePopupHelper.popupRef;
        if (reference != null) {
            FadingPopupWindow popupWindow = reference.get();
            if (popupWindow != null) {
                AppHelper.getSharedHelper().handler.post(new DismissDialogRunnable(popupWindow));
            }
        }
        // Subscribers on the default EventBus receive the new value wrapped in a MessagePro.
        EventBus.getDefault().post(new MessagePro(isPip));
    }


    /**
     * Loads all preferences
     */
    public static void loadPreferences(Context context) {
        // A null context leaves initialized false and every field unchanged, so the next lazy
        // getter tries to load again.
        if (context == null) {
            return;
        }
        initialized = true;
        // Defaults when a key is absent: flags false except the two share bubble flags, which
        // start true; times 0; randomNumber -1.
        oldDbCleaned = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREFERENCE_OLD_DB_CLEANED", false);
        checkRealmError = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREFERENCE_CHECK_REALM_ERROR", false);
        autoBackupTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("PREFERENCE_AUTO_BACKUP", 0);
        channelPushTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("PREFERENCE_CHANNEL_PUSH", 0);
        lastSyncTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("PREFERENCE_LAST_SYNC", 0);
        PreferenceManager.getDefaultSharedPreferences(context).getString("PREFERENCE_LAST_SYNC_STRING", "");
        pip = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pip", false);
        preferenceShared = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PreferenceShared", false);
        preIdFlag = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREID~", false);
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREFERENCE_NEED_BUBBLE", true);
        needShareBubble = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREFERENCE_NEED_SHARE_BUBBLE", true);
        needQixiShareBubble = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREFERENCE_NEED_QIXI_SHARE_BUBBLE", true);
        hasHmDevices = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREFERENCE_HAS_HM_DEVICES", false);
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREFERENCE_REQUESTED_HM_PERMISSION", false);
        lastMilestoneAlertTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("PREFERENCE_LAST_MILESTONE_ALERT_TIME", 0);
        ppsenanaFlag = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PPSENANA~", false);
        randomNumber = PreferenceManager.getDefaultSharedPreferences(context).getInt("PANAPHNU~", -1);
    }

    /**
     * Gets a copy of the set of filtered milestone ids
     */
    public static Set<String> getFilteredMilestoneIds(Context context) {
        // Milestone ids live in the separate "pnmilestone" file and are copied for the same reason
        // as in getLocations.
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences("pnmilestone", Context.MODE_PRIVATE);
        Set<String> set = sharedPref.getStringSet("PreferenceMilestoneFilteredIds", new HashSet<>());
        return new HashSet<>(set);
    }


    /**
     * Gets a copy of the set of unfiltered bad day milestone ids
     */
    public static Set<String> getUnfilteredBadDaysIds(Context context) {
        SharedPreferences sharedPref = context.getApplicationContext().getSharedPreferences("pnmilestone", Context.MODE_PRIVATE);
        Set<String> set = sharedPref.getStringSet("PreferenceMilestoneUnfilteredBadDaysIds", new HashSet<>());
        return new HashSet<>(set);
    }

    public static void setOldDbCleaned(Context context, boolean cleaned) {
        oldDbCleaned = cleaned;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREFERENCE_OLD_DB_CLEANED", cleaned).apply();
    }

    public static void setLastSyncTime(Context context, long time) {
        lastSyncTime = time;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("PREFERENCE_LAST_SYNC", time).apply();
    }

    /**
     * Only stored; no static field mirrors this value.
     */
    public static void setLastSyncTimeString(Context context, String time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREFERENCE_LAST_SYNC_STRING", time).apply();
    }

    /**
     * The tab color shares its key and default with the theme setting of SettingsListAdapter.
     */
    public static String getTabColor(Context context) {
        // Without a stored value this returns "white_bottom"; setTabColor writes under the same
        // resource key.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2131886505), "white_bottom");
    }

    public static void setTabColor(Context context, String tabColor) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(2131886505), tabColor).apply();
    }
}
