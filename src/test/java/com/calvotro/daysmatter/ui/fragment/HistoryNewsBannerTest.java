/*
 * Starts one CloudServer for the whole class and publishes its URL, resetting the cached
 * CloudSessionManager both before and after. Before the launcher starts, the test stores one "on
 * this day" entry for today through the app's own parser, so the History list has a row before any
 * fetch. It then checks that the list gains the news banner as its single header and that the
 * banner pages hold both served news texts. Finally it checks that the list ends up showing
 * today's served entry when the served history.json has one, or the stored entry otherwise. Its
 * texts helper is shared with the other tests in this package.
 */
package com.calvotro.daysmatter.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.CloudSessionManager;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.RealmHistoryModel;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.stubs.cloud.CloudServer;
import com.calvotro.stubs.cloud.FeedRoutes;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The news banner: a user in China starts the app, passes the guide and swipes to the
 * History tab; its news banner shows both news items the stand-in serves (stubs/data/feeds/news.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class HistoryNewsBannerTest {
    static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CloudServer.start(0, null);
        // Set before any activity runs, so the first client the app builds points at this server.
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url());
        // a new process: the news client is built at its first use, after the setting
        CloudSessionManager.instance = null;
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING);
        // Reset again so a later class builds its client against its own host setting, not this
        // server's URL.
        CloudSessionManager.instance = null;
        server.stop();
    }

    @Test
    public void historyTabShowsTheServedNews() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // today's "on this day" entry, stored by the app's parser as an earlier start fetched it
        Application app = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        // The key comes from the app's own short date format for today, so it matches what the
        // parser and the History list look up.
        RealmHistoryModel.dealWithJsonData(app, realm, "{\"" + AppHelper.formatDateShort(app, Calendar.getInstance(), false)
                + "\":[{\"year\":\"1990\",\"year_ce\":1990,\"content\":\"A bridge opens over the river.\"}]}");
        // Closed after the write so the realm instance is not left open while the launcher reads
        // the store.
        realm.close();
        ActivityController<MainActivity> launcher = LauncherPages.startPastGuide();
        MainActivity main = launcher.get();
        main.viewPager.setCurrentItem(1);
        HistoryFragment history = (HistoryFragment) main.viewPager.getAdapter().instantiateItem(main.viewPager, 1);
        // Polls for the banner header, not for rows. The stored entry already fills the list, so
        // an item count would not show that the news fetch has returned.
        for (int i = 0; i < 200 && history.mHistoryList.getHeaderViewsCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("the banner heads the history list", 1, history.mHistoryList.getHeaderViewsCount());
        // Both served news items become pages of the banner's ViewPager.
        assertEquals(2, history.newsHeader.viewPager.getAdapter().getCount());
        // A second of looper time lets the pager lay out its pages, since texts only visits
        // attached children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String shown = texts(history.newsHeader.viewPager);
        assertTrue(shown, shown.contains("On this day: the first Moon landing"));
        assertTrue(shown, shown.contains("On this day: the Great Wall opens to visitors"));
        // where the feed has entries for today, they replace the stored one once its fetch returns
        String served = todaysServedContent();
        // todaysServedContent reads the same file the server serves. When that file has no key for
        // today nothing replaces the stored row, so the stored text is expected instead.
        String expected = served != null ? served : "A bridge opens over the river.";
        // Up to 100 passes with 50 ms pauses, about 5 s, for the fetched entry to replace the
        // stored one.
        for (int i = 0; i < 100 && !texts(history.mHistoryList).contains(expected); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(texts(history.mHistoryList).contains(expected));
        launcher.pause().stop().destroy();
    }

    /**
     * Parses history.json from FeedRoutes.dir and returns the content of the first entry under
     * today's MM-dd key, or null when that key is absent. Locale.US keeps the digits ASCII
     * whatever the default locale.
     */
    static String todaysServedContent() throws Exception {
        JsonObject days = JsonParser.parseString(new String(Files.readAllBytes(
                new File(FeedRoutes.dir, "history.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        String today = new SimpleDateFormat("MM-dd", Locale.US).format(new Date());
        return days.has(today) ? days.getAsJsonArray(today).get(0).getAsJsonObject().get("content").getAsString() : null;
    }

    /**
     * Collects the text of every TextView in a view tree, depth-first, one per line. A view that
     * is neither a TextView nor a ViewGroup adds nothing. Only attached children are visited, so
     * in a ListView or ViewPager only the laid-out rows or pages count.
     */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
