/*
 * Holds cloud-sync settings as static fields. Some are mirrored into the private
 * "CS_PREFERENCE_NAME_CLOUD_DEFAULE" preferences file and some exist only in memory. Persisted
 * values are loaded together by initPreferences the first time any context-taking getter runs.
 * Each context-taking setter updates its field and writes through with apply. The pushing, standBy
 * and unique flags, the pagination id and the migration policy live only as long as the process
 * and start at Java defaults.
 */
package com.calvotro.clover_cloud.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class CSCloudSharedPreferencesHelper {
    /**
     * Set only at the end of initPreferences. Because it is volatile, a thread that reads true
     * also sees the fields loaded before it.
     */
    public static volatile boolean initialized;
    public static String aliResultInfo;



    /**
     * return the sharedPreferences of androd
     */
    public static SharedPreferences getCloudPreference(Context context) {
        // Goes through the application context, so callers may pass any context.
        return context.getApplicationContext()
                .getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE);
    }


    /**
     * Lazy load shared by every context-taking getter: the first call reads all persisted keys at
     * once, and later calls return the cached field without reading the file.
     */
    public static String getAliResultInfo(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return aliResultInfo;
    }

    /**
     * return inbox sharedPreferences of android
     */
    public static SharedPreferences getInboxPreference(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("PREFERENCE_NAME_CLOUD_INBOX",
                        Context.MODE_PRIVATE);
    }

    /**
     * Memory-only flag; it is false again after every process start.
     */
    public static boolean pushing;



    public static boolean syncEnable;

    public static boolean isPushing() {
        return pushing;
    }

    public static void setIsPushing(boolean pushing) {
        CSCloudSharedPreferencesHelper.pushing = pushing;
    }


    public static boolean isSyncEnable(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return syncEnable;
    }

    public static void setIsSyncEnable(Context context, boolean syncEnable) {
        // The field is updated before the asynchronous apply, so reads made right after this call
        // see the new value before it reaches disk.
        CSCloudSharedPreferencesHelper.syncEnable = syncEnable;
        CSCloudSharedPreferencesHelper
                .getCloudPreference(context)
                .edit()
                .putBoolean("CS_PREFERENCE_KEY_SYNC_ENABLE", syncEnable)
                .apply();
    }

    /**
     * return preference of user
     * @param context context
     */
    public static SharedPreferences getUserPreference(Context context) {
        return context
                .getApplicationContext()
                .getSharedPreferences("PREFERENCE_NAME_CLOUD_USER", Context.MODE_PRIVATE);
    }



    public static String migrationPolicy;
    public static String paginationId;
    public static String getPaginationId() {
        return paginationId;
    }

    public static void setPaginationId(String paginationId) {
        CSCloudSharedPreferencesHelper.paginationId = paginationId;
    }




    /**
     * get migration policy
     * @return migration policy String
     */
    public static String getMigrationPolicy() {
        return migrationPolicy;
    }

    /**
     * set migration policy
     * @param migrationPolicy migration policy String
     */
    public static void setMigrationPolicy(String migrationPolicy) {
        CSCloudSharedPreferencesHelper.migrationPolicy = migrationPolicy;
    }


    public static boolean standBy;

    public static boolean isStandBy() {
        return standBy;
    }

    public static void setIsStandBy(boolean standBy) {
        CSCloudSharedPreferencesHelper.standBy = standBy;
    }



    public static boolean unique;

    public static boolean isIsUnique() {
        return unique;
    }

    public static void setIsUnique(boolean unique) {
        CSCloudSharedPreferencesHelper.unique = unique;
    }


    public static String iv;


    public static String getIv(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return iv;
    }
    public static void setIv(Context context, String iv) {
        CSCloudSharedPreferencesHelper.iv = iv;
        CSCloudSharedPreferencesHelper
                .getCloudPreference(context)
                .edit()
                .putString("CS_PREFERENCE_KEY_aiv", iv)
                .apply();
    }
    /**
     * The time is persisted both as a number and as a string, under separate keys and through
     * separate setters.
     */
    public static long lastSyncTime;
    public static String lastSyncTimeString;

    public static long getLastSyncTime(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return lastSyncTime;
    }

    public static void setLastSyncTime(Context context, long lastSyncTime) {
        CSCloudSharedPreferencesHelper.lastSyncTime = lastSyncTime;
        CSCloudSharedPreferencesHelper
                .getCloudPreference(context)
                .edit()
                .putLong("CS_PREFERENCE_KEY_LAST_SYNC_TIME", lastSyncTime)
                .apply();
    }

    public static String getLastSyncTimeString(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return lastSyncTimeString;
    }

    public static void setLastSyncTimeString(Context context, String lastSyncTimeString) {
        CSCloudSharedPreferencesHelper.lastSyncTimeString = lastSyncTimeString;
        CSCloudSharedPreferencesHelper
                .getCloudPreference(context)
                .edit()
                .putString("CS_PREFERENCE_KEY_LAST_SYNC_STRING", lastSyncTimeString)
                .apply();
    }



    public static int uploadPerPage;
    public static int getUploadPerPage(Context context) {
        if (!initialized) {
            initPreferences(context);
        }
        return uploadPerPage;
    }

    public static void setUploadPerPage(Context context, int uploadPerPage) {
        CSCloudSharedPreferencesHelper.uploadPerPage = uploadPerPage;
        CSCloudSharedPreferencesHelper
                .getCloudPreference(context)
                .edit()
                .putInt("CS_PREFERENCE_KEY_UPLOAD_PER_PAGE", uploadPerPage)
                .apply();
    }


    /**
     * Synchronized so that first-time callers do not interleave. The getters test initialized
     * outside the lock, so two threads may still each run this in turn, which just reads the same
     * keys again. Defaults for absent keys are: sync off, upload page size 0, time string "0",
     * time 0, and iv and Ali result null.
     */
    public static synchronized void initPreferences (Context context) {
        syncEnable = CSCloudSharedPreferencesHelper
                .getCloudPreference(context)
                .getBoolean("CS_PREFERENCE_KEY_SYNC_ENABLE", false);

        uploadPerPage = CSCloudSharedPreferencesHelper
                .getCloudPreference(context)
                .getInt("CS_PREFERENCE_KEY_UPLOAD_PER_PAGE", 0);

        lastSyncTimeString = CSCloudSharedPreferencesHelper
                .getCloudPreference(context)
                .getString("CS_PREFERENCE_KEY_LAST_SYNC_STRING", "0");

        lastSyncTime = CSCloudSharedPreferencesHelper
                .getCloudPreference(context)
                .getLong("CS_PREFERENCE_KEY_LAST_SYNC_TIME", 0L);

        iv = CSCloudSharedPreferencesHelper
                .getCloudPreference(context)
                .getString("CS_PREFERENCE_KEY_aiv", null);

        aliResultInfo = CSCloudSharedPreferencesHelper
                .getCloudPreference(context)
                .getString("CS_PREFERENCE_KEY_ALI_RESULT_INFO", null);
        // A setter called before this point is not lost, because apply updates the in-memory
        // preferences immediately and the load here reads the new value back.
        initialized = true;
    }



    /**
     * Null also removes the stored key, because SharedPreferences treats a null string as removal;
     * CSAliPayController uses this to clear a reported payment.
     */
    public static void setAliResultInfo(Context context, String aliResultInfo) {
        CSCloudSharedPreferencesHelper.aliResultInfo = aliResultInfo;
        CSCloudSharedPreferencesHelper
                .getCloudPreference(context)
                .edit()
                .putString("CS_PREFERENCE_KEY_ALI_RESULT_INFO", aliResultInfo)
                .apply();
    }


}
