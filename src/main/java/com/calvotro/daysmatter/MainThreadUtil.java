package com.calvotro.daysmatter;

import android.os.Looper;

/**
 * Utilities for checking if we're on the main thread.
 */
public final class MainThreadUtil {

    /**
     * Threads with no Looper get null here, so they return false.
     */
    public static boolean isMainThread() {
        Looper looper = Looper.myLooper();
        Looper mainloop = Looper.getMainLooper();
        return looper == mainloop;
    }
}
