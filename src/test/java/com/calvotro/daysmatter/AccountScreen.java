package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.app.Application;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.net.CSCloudNetController;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.ui.activity.InboxActivity;
import com.calvotro.daysmatter.ui.activity.SignInActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.stubs.cloud.CloudServer;
import com.calvotro.stubs.cloud.InboxRoutes;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * What the account screens' tests share: the stand-in server started in-process for each test, the app's
 * account clients pointed at it, and the sync a sign-in starts waited for before the next test. Each test
 * class runs in a JVM of its own, so each account test stands in a class of its own.
 */
abstract class AccountScreen {
    static CloudServer server;
    Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the application is made: its account clients take their hosts from this setting.
        server = CloudServer.start(0, null);
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING);
        server.stop();
    }

    @Before
    public void start() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        CSCloudNetController.appContext = app;
        CloudSyncClient.appContext = app;
        CloudNetController.getInstance(app).setupNetwork(false);
        CloudSessionManager.getInstance(app).setupRetrofit(AppApplication.initialized);
        // the sync's realm holder is a process singleton: open it anew in this test's application
        AppUtils.Holder.INSTANCE.realmHolder = null;
        // the account's device has started the app before (a new install's first start has no user)
        LauncherScreen.pastFirstStart();
    }

    @After
    public void stop() throws Exception {
        // a sign-in starts the app's sync on its pool: let it end before the next test's app
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) AppHelper.getCachedExecutor();
        CloudSyncEventsTest.waitFor(() -> !SyncPrefs.debugMode && pool.getActiveCount() == 0);
        PaymentsTest.newProcess();
        AppApplication.appString = null;
        AppUtils.Holder.INSTANCE.realmHolder = null;
    }

    static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(View view) {
        // past the buttons' double-tap guard
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
