/*
 * Starts a CloudServer and publishes its URL before the launcher is built, so the app's request
 * for the honored feed goes to it. The test then swipes to page 4, the More tab, and polls the
 * fragment's content view until the served app names appear. It checks that both apps' names and
 * lines are shown and that the content view sits inside the fragment's wrapper.
 */
package com.calvotro.daysmatter.ui.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.stubs.cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Honoured apps: a new user starts the app (which asks for the honored feed, here the
 * stand-in's stubs/data/feeds/honored.json through daysmatter.cloud.host) and opens the More tab;
 * its honoured-apps area lists both served apps with their lines.
 */
@RunWith(RobolectricTestRunner.class)
public class HonoredAppsTest {
    CloudServer server;

    @After
    public void stopServer() {
        // Cleared so later tests do not send requests to this stopped server's URL.
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING);
        server.stop();
    }

    @Test
    public void moreTabListsTheServedApps() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        server = CloudServer.start(0, null);
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url());

        ActivityController<MainActivity> launcher = LauncherPages.startPastGuide();
        MainActivity main = launcher.get();
        main.viewPager.setCurrentItem(4);
        // Page 4 of the pager is the More tab's MoreFragment.
        MoreFragment more = (MoreFragment) main.viewPager.getAdapter().instantiateItem(main.viewPager, 4);
        String shown = "";
        // The loop stops once "Water Clock" appears or after 200 passes of 50 ms, about 10 s.
        // contentView may still be null while the fragment builds it, so it counts as empty text.
        for (int i = 0; i < 200 && !shown.contains("Water Clock"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = more.contentView == null ? "" : HistoryNewsBannerTest.texts(more.contentView);
        }

        assertTrue(shown, shown.contains("Lunar Notes") && shown.contains("A diary by the moon's days."));
        assertTrue(shown, shown.contains("Water Clock") && shown.contains("Timers for every room."));
        // The parent check shows the honored view was attached into mWrapper, not only built.
        assertTrue("the honoured apps show in the More tab", more.contentView.getParent() == more.mWrapper);
        launcher.pause().stop().destroy();
    }
}
