package com.calvotro.clover_app.helpers.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.clover_app.R;
import com.calvotro.daysmatter.AppPreferences;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.activity.UserGuideActivity;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.stubs.cloud.CloudServer;

import org.junit.After;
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
 * Popups from the app's start: the app fetches the stand-in's popups config (two banner popups:
 * one due, one due only from the fifth launch) as it starts; a new user's first launch shows the
 * guide, and once it is closed the due popup; after it is dismissed, the next launch shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupsAtStartTest {
    static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CloudServer.start(0, null);
        // the feed host of NetController.requestPopupsInfo, which AppApplication runs at start
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING);
        server.stop();
    }

    /** Robolectric keeps the presentation state and history cache of earlier tests in this JVM. */
    static void newInstall() {
        CSPresentationManager.presentationEnabled = false;
        AppPreferences.presentationHistory.clear();
    }

    @After
    public void tearDown() {
        newInstall();
        AppPreferences.popupsJson = null;
    }

    @Test
    public void duePopupShowsAtStartAndNotAgainOnceDismissed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        newInstall();
        for (int i = 0; i < 100 && CSPresentationManager.presentationItems.stream()
                .noneMatch(it -> it.getPresentationName().equals("popup.welcome")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // a new user gets the guide (and the welcome, FirstRunTest's); closing the guide moves on to the
        // next presentation due
        Intent guide = shadowOf(app).getNextStartedActivity();
        while (guide != null && !UserGuideActivity.class.getName().equals(guide.getComponent().getClassName())) {
            guide = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(guide);
        ActivityController<UserGuideActivity> guideScreen = Robolectric.buildActivity(UserGuideActivity.class, guide).setup();
        guideScreen.get().finish();
        guideScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("the due popup shows", popup);
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).contains("Welcome to Days Matter"));

        popup.getContentView().findViewById(R.id.view_close).performClick();
        assertFalse(popup.isShowing());
        main.pause().stop().destroy();

        // the next launch: the dismissed popup is not offered again, the other is not due yet
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(popup, shadowOf(app).getLatestPopupWindow());
    }

    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
