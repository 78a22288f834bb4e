/*
 * Runs the cloud library's own CSCloudNetController network chain against a CloudServer started
 * for each test, through a small subclass. It checks the message states reported for a refused
 * sign-in and for an unreachable server. Controller answers the abstract hooks with nulls or
 * no-ops, keeps any auth token it is handed, and records every CSMessageUserState. Those states
 * arrive on threads other than the test's, hence the volatile fields and the copy-on-write list.
 * waitFor polls for up to 10 s while running the main looper, then asserts the condition.
 */
package com.calvotro.clover_cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.models.message.CSMessageUserState;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_cloud.net.CSCloudNetController;
import com.calvotro.clover_cloud.presenter.CSCloudPresenter;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.stubs.cloud.CloudServer;

import io.realm.Realm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cloud library's own network chain (CSCloudNetController.setupNetwork: CSHeaderInterceptor,
 * CSBaseCallAdapterFactory, its Gson and cookie jar) against the stand-in server: a wrong password
 * is refused with the server's error text as the message state the screens show; an unreachable server gives the app's network message.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudNetChainTest {
    CloudServer server;

    /** The host's answers the app's CloudNetController gives (account host only, no sync host). */
    static class Controller extends CSCloudNetController {
        /**
         * Written by library callbacks and read by the test thread while it polls.
         */
        volatile String token;
        volatile CSMessageUserState lastState;
        /**
         * Collects every fail text in arrival order; String.valueOf turns a null text into "null"
         * rather than dropping it.
         */
        final List<String> failTexts = new CopyOnWriteArrayList<>();

        @Override public void onSessionLoaded(Activity activity, String productId, String sessionKey, String sessionItem) { }
        @Override public Realm getRealm2() { return null; }
        /**
         * onAuthToken stores the token, getAuthToken returns it and logOut clears it, so a null
         * token after the refusal shows none was kept.
         */
        @Override public void onAuthToken(String token) { this.token = token; }
        @Override public void onInboxReceived(String inbox, CSInboxEntity entity) { }
        @Override public void onPurchaseStatus(Context context, boolean hasPurchased) { }
        @Override public void onUserUpdated(boolean needSave, CSUserEntity user) { }
        @Override public String getSignUrl() { return null; }
        @Override public String getAuthToken() { return token; }
        @Override public String getSyncUrl() { return null; }
        /**
         * Resolved at call time from CommonApis, after start has set the host property.
         */
        @Override public String getBaseUrl() { return CommonApis.getBaseUserUrl(); }
        @Override public String getAppKey() { return "DMTR-1.10.14"; }
        @Override public CSCloudPresenter getPresenter() { return null; }
        @Override public String getProductId() { return "dmtr_pro"; }
        /**
         * Reads the static appContext, which start sets before any Controller is made.
         */
        @Override public Context getContext() { return appContext; }
        @Override public Interceptor getInterceptor() { return null; }
        @Override public void onSyncNotModified() { }
        @Override public void logOut() { token = null; }

        @Override public Map<String, String> getCommonParams() {
            Map<String, String> params = new HashMap<>();
            params.put("device[device_model]", "Android");
            return params;
        }

        /**
         * The superclass handling runs first, so the library's own reaction still happens before
         * the state is recorded.
         */
        @Override public void onMessageUserState(CSMessageUserState message) {
            super.onMessageUserState(message);
            lastState = message;
            failTexts.add(String.valueOf(message.getFailText()));
        }
    }

    @Before
    public void start() throws Exception {
        server = CloudServer.start(0, null);
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url());
        // The Robolectric application supplies the resources behind the error strings checked
        // below.
        CSCloudNetController.appContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING);
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 s from now; each round idles the main looper first, so posted
        // callbacks run before the next check.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test on timeout instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersTextAndNoNetworkGivesTheAppsMessage() throws Exception {
        Controller controller = new Controller();

        controller.signInWithName("dee@example.org", "guess");
        // The 401 first reaches CSHeaderInterceptor (sign-in state dropped), then the call
        // adapter hands on the server's error text.
        waitFor(() -> controller.failTexts.contains("Wrong username or password"));
        // The refusal yields both the server's text and the app's sign-in error text among the
        // recorded states.
        assertTrue(controller.failTexts.contains(CSCloudNetController.appContext.getString(R.string.cs_user_sign_in_error)));
        assertNull(controller.token);
        // Cleared so the next wait sees only the state of the second attempt.
        controller.lastState = null;

        // With the server stopped, the second sign-in cannot connect whatever the password.
        server.stop();
        controller.signInWithName("dee@example.org", "secret");
        waitFor(() -> controller.lastState != null);
        // The unreachable server yields a failed state whose text is the app's network error
        // string.
        assertFalse(controller.lastState.isSuccess());
        assertEquals(CSCloudNetController.appContext.getString(R.string.cs_sign_in_network_error),
                controller.lastState.getFailText());
    }
}
