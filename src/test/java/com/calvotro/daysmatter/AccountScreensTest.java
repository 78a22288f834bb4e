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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The account from the app's sign-in screen against the stand-in server: sign up, sign out,
 * a wrong password refused with the app's message, and sign in again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    CloudServer server;
    Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CloudServer.start(0, null);
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        CSCloudNetController.appContext = app;
        CloudSyncClient.appContext = app;
        // the account clients as this test's application makes them, not an earlier test's
        CloudNetController.instance = null;
        CloudSessionManager.instance = null;
        CloudNetController.getInstance(app).setupNetwork(false);
        CloudSessionManager.getInstance(app).setupRetrofit(AppApplication.initialized);
        // the sync's realm holder is a process singleton: open it anew in this test's application
        AppUtils.Holder.INSTANCE.realmHolder = null;
    }

    @After
    public void stop() throws Exception {
        // a sign-in starts the app's sync on its pool: let it end before the next test's app
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) AppHelper.getCachedExecutor();
        CloudSyncEventsTest.waitFor(() -> !SyncPrefs.debugMode && pool.getActiveCount() == 0);
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING);
        server.stop();
        PaymentsTest.newProcess();
        AppApplication.appString = null;
        AppUtils.Holder.INSTANCE.realmHolder = null;
    }

    @Test
    public void signUpSignOutAndSignInAgainWhileAWrongPasswordIsRefused() throws Exception {
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class,
                new android.content.Intent(app, SignInActivity.class).putExtra("PARAM_INIT_TYPE", SignInActivity.DEFAULT_TYPE)).setup();
        View screen = controller.get().getWindow().getDecorView();
        click(screen.findViewById(R.id.cs_button_sign_up));
        type(screen, R.id.edit_signup_email, "ann@example.org");
        type(screen, R.id.edit_signup_name, "annsmith");
        type(screen, R.id.edit_signup_password, "secret1");
        click(screen.findViewById(R.id.cs_check_confirm));
        click(screen.findViewById(R.id.cs_button_signup));
        CloudSyncEventsTest.waitFor(() -> CloudSyncManager.isLoggedIn(app) && controller.get().isFinishing());
        controller.pause().stop().destroy();
        String signUpSession = AppApplication.appString;

        // signed out as the settings' sign-out row does (SettingActionListener; its screen is not in the build)
        CloudSessionManager.getInstance(app).signOut(CloudSyncManager.getAuthToken(app));
        CloudSyncEventsTest.waitFor(() -> !CloudSyncManager.isLoggedIn(app));

        ActivityController<SignInActivity> again = Robolectric.buildActivity(SignInActivity.class,
                new android.content.Intent(app, SignInActivity.class).putExtra("PARAM_INIT_TYPE", SignInActivity.DEFAULT_TYPE)).setup();
        screen = again.get().getWindow().getDecorView();
        click(screen.findViewById(R.id.cs_button_sign_in));
        type(screen, R.id.edit_signin_name, "annsmith");
        type(screen, R.id.edit_signin_password, "guessed");
        click(screen.findViewById(R.id.cs_button_signin));
        CloudSyncEventsTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.showedToast("Wrong username or password"));
        assertFalse(CloudSyncManager.isLoggedIn(app));
        assertFalse(again.get().isFinishing());

        type(screen, R.id.edit_signin_password, "secret1");
        click(screen.findViewById(R.id.cs_button_signin));
        CloudSyncEventsTest.waitFor(() -> CloudSyncManager.isLoggedIn(app) && again.get().isFinishing());
        // a new session of the account's
        assertTrue(AppApplication.appString != null && !AppApplication.appString.equals(signUpSession));
        assertEquals("annsmith", server.state.sessions.get(AppApplication.appString));
        again.pause().stop().destroy();
    }

    /** The inbox screen lists the two messages the server holds; opening the unread one marks it read there. */
    @Test
    public void inboxShowsTheServersMessagesAndMarksOneRead() throws Exception {
        CloudNetController.getInstance(app).signUpWithName("bobsmith", "bo@example.org", "secret1");
        CloudSyncEventsTest.waitFor(() -> CloudSyncManager.isLoggedIn(app) && AppApplication.appString != null);
        String welcome = InboxRoutes.post(server, "bobsmith", "Welcome", "Thanks for signing up", "https://example.org/1");
        InboxRoutes.post(server, "bobsmith", "Tips", "Pin an event", "https://example.org/2");

        ActivityController<InboxActivity> controller = Robolectric.buildActivity(InboxActivity.class,
                new android.content.Intent(app, InboxActivity.class)).setup();
        android.widget.ListView list = controller.get().mList;
        CloudSyncEventsTest.waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Welcome", ((android.widget.TextView) first.findViewById(com.calvotro.daysmatter.R.id.text_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(com.calvotro.daysmatter.R.id.text_new).getVisibility());
        assertEquals("Pin an event", ((android.widget.TextView) list.getAdapter().getView(1, null, list)
                .findViewById(com.calvotro.daysmatter.R.id.text_summary)).getText().toString());

        click(first);
        CloudSyncEventsTest.waitFor(() -> readOnServer(welcome));
        controller.pause().stop().destroy();

        // opened again, the inbox shows the opened message read and the other still new
        ActivityController<InboxActivity> again = Robolectric.buildActivity(InboxActivity.class,
                new android.content.Intent(app, InboxActivity.class)).setup();
        android.widget.ListView relisted = again.get().mList;
        CloudSyncEventsTest.waitFor(() -> relisted.getAdapter().getCount() == 2 && relisted.getAdapter().getView(0, null, relisted)
                .findViewById(com.calvotro.daysmatter.R.id.text_new).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, relisted.getAdapter().getView(1, null, relisted).findViewById(com.calvotro.daysmatter.R.id.text_new).getVisibility());
        again.pause().stop().destroy();
    }

    boolean readOnServer(String token) {
        synchronized (server) {
            return server.state.inbox.get("bobsmith").stream().anyMatch(e -> e.get("token").getAsString().equals(token) && e.get("read").getAsBoolean());
        }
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
