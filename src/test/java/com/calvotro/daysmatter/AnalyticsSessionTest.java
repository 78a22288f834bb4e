package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.stubs.cloud.CloudServer;
import com.calvotro.stubs.cloud.FeedRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * An analytics session from the app's start: the honored feed the launcher fetches turns the
 * analytics sample on (analytics_phase 100); the launcher opened then records an event in the app's
 * session, and sending the app to the background uploads events and session to the stand-in tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsSessionTest {
    static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CloudServer.start(0, null);
        // read by AnalyticsTracker, which AppApplication makes at start
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING);
        server.stop();
    }

    @Test
    public void sessionIsRecordedAndReachesTheTracker() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        // Android starts the manifest's startup provider (the process lifecycle) with the app;
        // Robolectric leaves it to the test
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.calvotro.daysmatter.androidx-startup");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // the first start fetches the honored feed, whose analytics_phase (100) turns the sample on
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 100 && !AnalyticsLogger.debugEnabled; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppPrefs.isPpsenanaEnabled(RuntimeEnvironment.getApplication()));
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        first.pause().stop();
        next.pause().stop();
        // the process lifecycle reports the background after its delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String ping = null;
        for (int i = 0; i < 100 && ping == null; i++) {
            synchronized (FeedRoutes.reports) {
                for (String r : FeedRoutes.reports) if (r.startsWith("/api/app_sessions/ping")) ping = r;
            }
            Thread.sleep(50);
        }
        synchronized (FeedRoutes.reports) {
            assertTrue("the upload reached the stand-in: " + FeedRoutes.reports, ping != null);
        }
        assertTrue(ping, ping.contains("\"sessions\": [{\"app_id\":\"DMTR\"") && ping.contains("open_activity"));
    }

    @Test
    public void moreEventsThanOneUploadTakesGoWithTheirSession() {
        // the store (made ready by the app's start) hands one upload to a sender that takes it
        java.util.List<java.util.Map<String, String>> sent = new java.util.ArrayList<>();
        AnalyticsSessionStore.sessionManager = (events, sessions, onSuccess, onComplete) -> {
            sent.add(events);
            sent.add(sessions);
            onSuccess.invoke(new java.util.ArrayList<>(events.keySet()), new java.util.ArrayList<>(sessions.keySet()));
        };
        // a long session: more taps than one upload takes (500 events) wait when it goes
        for (int i = 0; i < 501; i++) AppHelper.trackEvent("click", "home.tab", "tap " + i, null);
        AnalyticsSessionStore.INSTANCE.uploadPending(false);
        assertEquals(500, sent.get(0).size());
        assertEquals(java.util.Collections.singleton(AnalyticsRegistry.getProvider().session.getSession_id()), sent.get(1).keySet());
    }
}
