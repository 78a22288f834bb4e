package com.hihonor.mcs.fitness.wear.utils;

import android.util.Log;

/**
 * log util
 *
 */
public class LogUtil {
    private static final String TAG = LogUtil.class.getSimpleName();

    /**
     * log info (messages are discarded)
     *
     * @param tag the tag
     * @param message the message
     */
    public static void logInfo(String tag, String message) {
    }

    /**
     * log debug (messages are discarded)
     *
     * @param tag the tag
     * @param message the message
     */
    public static void logDebug(String tag, String message) {
    }

    /**
     * log error
     *
     * @param tag the tag
     * @param message the message
     */
    public static void logError(String tag, String message) {
        // One fixed tag, "LogUtil", is checked and written; the caller's tag only appears as a
        // prefix, e.g. logError("A", "x") logs "[A]x".
        if (Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(TAG, "[" + tag + "]" + message);
        }
    }

    /**
     * log warn (messages are discarded)
     *
     * @param tag the tag
     * @param message the message
     */
    public static void logWarn(String tag, String message) {
    }
}
