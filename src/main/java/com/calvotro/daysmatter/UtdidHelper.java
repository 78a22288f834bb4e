/*
 * Lazily created singleton that keeps the application context and asks UTDevice for the Utdid with
 * it. init must run before getUtdid so that appContext is set.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

public class UtdidHelper {
    public static UtdidHelper instance;
    public Context appContext;

    public static UtdidHelper getInstance() {
        if (instance == null) {
            instance = new UtdidHelper();
        }

        return instance;
    }

    public void init(Context context) {
        SdkBootstrap.ensureInitialized();
        appContext = context.getApplicationContext();
    }

    public String getUtdid() {
        String result;

        try {
            result = UTDevice.getUtdid(appContext);
        } catch (final Throwable t) {
            AppHelper.logThrowable(t);
            result = "getUtdidEx";
        }

        return result;
    }
}
