/*
 * Static holder for a shared lock object and a toBundles method that takes a RemoteInput array.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;

import androidx.core.app.RemoteInput;

public class BundleUtils {
    public static final Object lock = new Object();

    public static Bundle[] toBundles(RemoteInput[] sources) {
       return null;
    }

}
