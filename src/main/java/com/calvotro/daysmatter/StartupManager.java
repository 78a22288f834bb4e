package com.calvotro.daysmatter;

import android.content.Context;

/**
 * The launch's start work, written from its one caller (LaunchAnimationListener): init keeps the
 * application context once the launch overlay is gone, and StartupTask runs start() off the main
 * thread. start() brings the home-screen widgets up to date with the stored events (their day counts
 * move on while the app is closed).
 */
public final class StartupManager {
    private static Context appContext;

    private StartupManager() {
    }

    /** The single instance, created when first read. */
    public static final class Holder {
        public static final StartupManager INSTANCE = new StartupManager();
    }

    public static void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public void start() {
        DateCardUtils.refreshAllWidgets(appContext);
    }
}
