/*
 * Declares the getters through which components obtain shared analytics services and the Android
 * context.
 */
package com.calvotro.daysmatter;

import android.content.Context;

public interface AppServices {

    EventTracker getEventTracker();

    Context getContext();

    MainThreadUtil getNetworkInfo();

    AppLogger getLogger();

    Scheduler getScheduler();
}
