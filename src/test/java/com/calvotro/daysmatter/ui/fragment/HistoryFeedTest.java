/*
 * Writes a history.json with entries under today's and tomorrow's month-day keys into a scratch
 * directory, points FeedRoutes at it, starts a CloudServer and publishes its URL through the
 * cloud-host system property, all before the launcher is built. The History page is then polled
 * until its list fills. It is checked for today's two entries and the eight date digits, and its
 * second row is tapped to check which card the detail screen opens on. The @After method restores
 * the property, the static feed directory and the server, so none of them carries over into later
 * tests.
 */
package com.calvotro.daysmatter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

import com.calvotro.daysmatter.ui.activity.HistoryDetailActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.stubs.cloud.CloudServer;
import com.calvotro.stubs.cloud.FeedRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * "On this day": a new user starts the app and swipes to the History tab; the tab fetches
 * the history feed from the stand-in (pointed at by daysmatter.cloud.host) and lists today's
 * entries of its history.json, not another day's, under today's date digits.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFeedTest {
    CloudServer server;
    /**
     * Scratch directory under target. mkdirs keeps it between runs, and history.json inside it is
     * rewritten on every run.
     */
    final File feeds = new File("target/history-feed-test");

    @After
    public void stopServer() {
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING);
        // FeedRoutes.dir is static and the test replaced it, so the default feed directory the
        // other tests read from is put back here.
        FeedRoutes.dir = new File("stubs/data/feeds");
        server.stop();
    }

    @Test
    public void historyTabShowsTodaysServedEntries() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        Calendar today = Calendar.getInstance();
        // Tomorrow's key carries a decoy entry so the assertions can show the page filters by
        // date. Calendar.add rolls the month and year, so on Dec 31 the decoy key becomes 01-01.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        feeds.mkdirs();
        Files.write(new File(feeds, "history.json").toPath(), ("{\"" + monthDay(today) + "\":["
                + "{\"year\":\"1969\",\"year_ce\":1969,\"content\":\"A probe lands on the Moon.\"},"
                + "{\"year\":\"1903\",\"year_ce\":1903,\"content\":\"The first powered flight.\"}],"
                + "\"" + monthDay(tomorrow) + "\":[{\"year\":\"1957\",\"year_ce\":1957,\"content\":\"A satellite is launched.\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        // Set before the server starts and the launcher is built, so the History tab's fetch is
        // answered from the file just written.
        FeedRoutes.dir = feeds;
        server = CloudServer.start(0, null);
        // The app reads the cloud host from this system property, so it must hold the server's URL
        // before MainActivity is set up.
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ActivityController<MainActivity> launcher = LauncherPages.startPastGuide();
        MainActivity main = launcher.get();
        main.viewPager.setCurrentItem(1);
        // instantiateItem hands back the fragment the pager holds for page 1 (History), so its
        // fields can be read directly.
        HistoryFragment history = (HistoryFragment) main.viewPager.getAdapter().instantiateItem(main.viewPager, 1);
        // Up to 200 passes with 50 ms pauses, about 10 s, because the feed arrives asynchronously.
        // Idling the main looper runs whatever the fetch posted back to the list.
        for (int i = 0; i < 200 && history.mHistoryList.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An extra second of looper time lets work queued behind the first rows finish before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Exactly two rows: today's 1969 and 1903 entries, without tomorrow's.
        assertEquals(2, history.mHistoryList.getAdapter().getCount());
        String shown = HistoryNewsBannerTest.texts(history.mHistoryList);
        assertTrue(shown, shown.contains("1969") && shown.contains("A probe lands on the Moon."));
        assertTrue(shown, shown.contains("The first powered flight."));
        assertFalse(shown, shown.contains("A satellite is launched."));
        // the page's date digits: today's year, month and day
        assertEquals(String.format("%04d%02d%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)),
                "" + history.mDateYear1.getText() + history.mDateYear2.getText() + history.mDateYear3.getText() + history.mDateYear4.getText()
                + history.mDateMonth1.getText() + history.mDateMonth2.getText() + history.mDateDay1.getText() + history.mDateDay2.getText());

        // the second row tapped opens its own entry in the detail's pages
        int row = history.mHistoryList.getHeaderViewsCount() + 1;
        // Header views such as the news banner come before the data rows, so header count + 1 is
        // the second entry, 1903's "The first powered flight."
        history.mHistoryList.performItemClick(null, row, history.mHistoryList.getItemIdAtPosition(row));
        // With checkActivities(true), starting an activity missing from the manifest fails.
        // getNextStartedActivity returns the intent the click recorded.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen is built from the recorded intent, so that intent's extras alone
        // decide which card is current.
        HistoryDetailActivity detail = Robolectric.buildActivity(HistoryDetailActivity.class, opened).setup().get();
        assertEquals("The first powered flight.", detail.pagerAdapter.getCardItems().get(detail.getBinding().pager.getCurrentItem()).getContent());
        launcher.pause().stop().destroy();
    }

    /**
     * Produces the zero-padded MM-dd key that history.json uses. Calendar.MONTH is zero-based, so
     * March 5 gives 2 + 1 and "03-05".
     */
    static String monthDay(Calendar day) {
        return String.format("%02d-%02d", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }
}
