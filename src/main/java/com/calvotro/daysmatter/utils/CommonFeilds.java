/*
 * Holds app-wide static settings and reads string values from the application's manifest
 * meta-data.
 */
package com.calvotro.daysmatter.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class CommonFeilds {
    public static String defaultKey = "YOUR_DEFAULT_KEY";
    public static String keyName = "dmkey";

    public static String backupSuffix = ".dmabak";

    public static boolean debug = false;

    /** Pro is sold through Google billing (true) or Alipay (false, this build). */
    public static boolean CS_IS_GOOGLE_BILLING = false;

    /**
     * Returns null when the key is absent or when the lookup throws for any reason, for example
     * when there is no meta-data bundle, because every exception is swallowed.
     */
    public static String getMetaData(Context context, String key) {
        ApplicationInfo info = null;
        String value = null;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = info.metaData.getString(key);
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Reads the CHANNEL meta-data entry and returns "default" whenever getMetaData yields null.
     */
    public static String getChannel(Context context) {
        String channel = getMetaData(context, "CHANNEL");
        if (channel == null) {
            return "default";
        }
        return channel;
    }

}
