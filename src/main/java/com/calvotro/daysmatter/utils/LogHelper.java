package com.calvotro.daysmatter.utils;

import android.util.Log;

/**
 * The app's debug log as the presenters and repositories call it: a tagged message, and the
 * current call stack of an object as text.
 */
public class LogHelper {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /** The calling thread's stack at this point, headed by the object it was taken for. */
    public static String stackTrace(Object owner) {
        return owner + "\n" + Log.getStackTraceString(new Throwable());
    }
}
