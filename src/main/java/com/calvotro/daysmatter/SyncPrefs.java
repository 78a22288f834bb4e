/*
 * Caches cloud-sync settings in static fields and mirrors each write to the
 * "CS_PREFERENCE_NAME_CLOUD_DEFAULE" SharedPreferences file. loadPrefs fills the cache and runs on
 * the first isSyncEnabled call. Each save method updates the field and the file together, so the
 * static fields hold stored values only after loadPrefs or the matching save. saveCpkiup also
 * dismisses an open upgrade popup and asks PurchaseManager to refresh the pro state.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SyncPrefs {
    /**
     * Set by loadPrefs, so isSyncEnabled reads preferences only once per process.
     */
    public static boolean synced;
    public static boolean cpkiup;
    public static boolean syncEnabled;
    public static int uploadPerPage;
    public static boolean localProUnlocked;
    public static boolean debugMode;
    public static boolean isSyncEnabled(Context context) {
        if (!synced) {
            loadPrefs(context);
        }
        return syncEnabled;
    }
    /**
     * Absent keys fall back to false, 0, "0" or null.
     */
    public static void loadPrefs(Context context) {
        synced = true;
        syncEnabled = context.getApplicationContext().getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE).getBoolean("CS_PREFERENCE_KEY_SYNC_ENABLE", false);
        uploadPerPage = context.getApplicationContext().getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE).getInt("CS_PREFERENCE_KEY_UPLOAD_PER_PAGE", 0);
        lastSyncString = context.getApplicationContext().getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE).getString("CS_PREFERENCE_KEY_LAST_SYNC_STRING", "0");
        context.getApplicationContext().getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE).getLong("CS_PREFERENCE_KEY_LAST_SYNC_TIME", 0);
        context.getApplicationContext().getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE).getString("CS_PREFERENCE_KEY_aiv", null);
        aliResultInfo = context.getApplicationContext().getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE).getString("CS_PREFERENCE_KEY_ALI_RESULT_INFO", null);
        cpkiup = context.getApplicationContext().getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE).getBoolean("CPKIUP",false);
    }
    public static String aliResultInfo;
    public static String pendingPayload;
    /** The migration policy of a paginated sync run, used again for its next page. */
    public static String cachedUserId;
    public static String extraInfo;
    /**
     * Passing null, as AlipayPayHelper does after a server reply, removes the key, as
     * SharedPreferences does for a null string.
     */
    public static void saveAliResultInfo(Context context, String i) {
        aliResultInfo = i;
        context.getApplicationContext().getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE).edit().putString("CS_PREFERENCE_KEY_ALI_RESULT_INFO", i).apply();
    }


    public static void saveSyncEnabled(Context context, boolean enabled) {
        SyncPrefs.syncEnabled = enabled;
        context.getApplicationContext().getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE).edit().putBoolean("CS_PREFERENCE_KEY_SYNC_ENABLE", enabled).apply();
    }

    /**
     * When enabling, a popup still reachable through UpgradePopupHelper.popupRef is dismissed by a
     * post to the shared handler; if the weak reference was cleared, nothing is posted.
     * refreshProState runs after cpkiup has been updated.
     */
    public static void saveCpkiup(Context context, boolean enabled) {
        if (enabled){
            WeakReference<FadingPopupWindow> rd = UpgradePopupHelper.popupRef;
            if (rd != null) {
                FadingPopupWindow dd = rd.get();
                if (dd != null) {
                    ExecutorHolder.getSharedHelper().handler.post(new DismissDialogRunnable(dd));
                }
            }
        }
        cpkiup = enabled;
        context.getApplicationContext().getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE).edit().putBoolean("CPKIUP", enabled).apply();
        PurchaseManager.Companion.getInstance(context).refreshProState();
    }


    public static String lastSyncString;

    /**
     * Keeps no static field; the time is held only in preferences.
     */
    public static void saveLastSyncTime(Context context, long time) {
        context.getApplicationContext().getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE).edit().putLong("CS_PREFERENCE_KEY_LAST_SYNC_TIME", time).apply();
    }
    public static void saveLastSyncString(Context context, String s) {
        lastSyncString = s;
        context.getApplicationContext().getSharedPreferences("CS_PREFERENCE_NAME_CLOUD_DEFAULE", Context.MODE_PRIVATE).edit().putString("CS_PREFERENCE_KEY_LAST_SYNC_STRING", lastSyncString).apply();
    }


    /**
     * Returns every entry of the local purchase preferences. A null context throws
     * NullPointerException, which is caught, and null is returned, so callers must handle null.
     */
    public static Map<String, ?> getLocalPurchases(Context appContext) {
        try {
            return appContext.getApplicationContext()
                    .getSharedPreferences("PREFERENCE_NAME_LOCAL_PURCHASE", Context.MODE_PRIVATE)
                    .getAll();
        } catch (NullPointerException e) {
            return null;
        }
    }
}
