package com.calvotro.daysmatter;

import android.content.Context;

/**
 * The launch's start work, written from its one caller (LaunchAnimationListener): init keeps the
 * application context once the launch overlay is gone, and StartupTask runs start() off the main
 * thread. start() hands the commits still waiting to the cloud sync (AppUtils), which sends nothing
 * while no account is signed in.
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
        RealmInstance realm = RealmInstance.getDefaultInstance();
        try {
            AppUtils.Holder.INSTANCE.pushIfPending(appContext, realm);
        } finally {
            realm.close();
        }
    }
}
