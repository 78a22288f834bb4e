/*
 * Starts MainActivity under Robolectric against one CloudServer shared by the whole class, and
 * checks what the launch does with the feeds the server answers. A newer version gives an update
 * dialog and the same version gives none. The intro feed is saved as served, an intro archive
 * answered 404 leaves no file, and confirming the privacy popup in the zh-rCN locale sends a
 * device_token report. Each test points FeedRoutes.dir at its own feeds or adds a route before
 * building the activity. newInstall puts the feed directory and presentation state back after each
 * test.
 */
package com.calvotro.clover_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvotro.clover_app.helpers.CSAppSharedPreferencesHelper;
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.daysmatter.AppPreferences;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.stubs.cloud.CloudServer;
import com.calvotro.stubs.cloud.FeedRoutes;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The feeds the launcher's start asks (daysmatter.cloud.host pointing at the stand-in): the update
 * check shows the update prompt for the stand-in's 107 against the app's 106, none for 106, and the
 * intro feed is kept as its code keeps it; in China, the accepted privacy terms send the device token.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Shared by every test in the class and never restarted, so a route one test adds stays
     * registered for the later tests.
     */
    static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CloudServer.start(0, null);
        // Set before any test builds MainActivity, so the launch's requests go to this server.
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before stopping, so later classes in the same JVM do not pick up the URL of a
        // stopped server.
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING);
        server.stop();
    }

    @After
    public void newInstall() {
        // Two tests point FeedRoutes.dir at temporary directories; without this reset, later tests
        // would read those feeds instead of the default ones.
        FeedRoutes.dir = new File("stubs/data/feeds");
        // the presentation state and history cache outlive a test in this JVM
        CSPresentationManager.presentationEnabled = false;
        AppPreferences.presentationHistory.clear();
    }

    /**
     * Polls at most 100 times, sleeping 50 ms each round (about 5 s in all). The sleep lets server
     * and network threads answer, and idling the main looper runs the callbacks they posted. It
     * returns silently on timeout, so the assertions that follow decide the result. An already
     * true condition returns at once.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newerVersionShowsTheUpdatePrompt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for both results, since the dialog and the saved intro feed come from separate
        // answers that can arrive in either order.
        await(() -> ShadowDialog.getLatestDialog() != null && CSAppSharedPreferencesHelper.getIntroJson(app) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("A newer version is out.", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // The saved intro JSON must equal the bytes of intro.json unchanged, decoded with the
        // platform charset.
        assertEquals(new String(Files.readAllBytes(new File(FeedRoutes.dir, "intro.json").toPath())),
                CSAppSharedPreferencesHelper.getIntroJson(app));
    }

    @Test
    public void runningVersionShowsNoPrompt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        File feeds = Files.createTempDirectory("feeds").toFile();
        // Version 106 matches the running app, so no update should be offered; the directory holds
        // only this feed.
        Files.write(new File(feeds, "version.json").toPath(), "{\"version\":106,\"title\":\"Days Matter\"}".getBytes());
        FeedRoutes.dir = feeds;
        Robolectric.buildActivity(MainActivity.class).setup();
        // the intro feed, asked beside the version feed, is answered; the version's answer has come by then
        await(() -> CSAppSharedPreferencesHelper.getIntroJson(app) != null);
        // After the intro answer, a further 300 ms and a looper idle give a late version callback
        // time to post a dialog before the check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // A null latest dialog means no dialog was created at all during this test.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void introArchiveTheServerLacksIsNotSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        // The route handler runs on a server thread while the test thread reads the flag.
        AtomicBoolean asked = new AtomicBoolean();
        server.route("GET", "/intro/spring.zip", ex -> {
            asked.set(true);
            ex.error(404, "No archive");
        });
        File feeds = Files.createTempDirectory("feeds").toFile();
        Files.write(new File(feeds, "intro.json").toPath(),
                ("{\"files\": [\"" + server.url() + "/intro/spring.zip\"], \"items\": []}").getBytes());
        FeedRoutes.dir = feeds;
        Robolectric.buildActivity(MainActivity.class).setup();
        // the intro feed names one archive; its download is answered "not found"
        await(asked::get);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asked.get());
        // The failed download must not leave a file under the archive's name in the app's files
        // directory.
        assertFalse(new File(app.getFilesDir(), "spring.zip").exists());
    }

    /**
     * The zh-rCN qualifier runs the app in the Simplified Chinese, China locale, which the
     * device-token path depends on.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void acceptedPrivacyTermsSendTheDeviceToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        // a device always has its id; Robolectric's has none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Running the looper one second ahead lets delayed start tasks show the privacy popup
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow privacy = shadowOf(app).getLatestPopupWindow();
        privacy.getContentView().findViewById(R.id.text_confirm).performClick();
        // FeedRoutes.reports is filled from server threads, so every read locks on the list
        // itself, as the assertion below does too.
        await(() -> { synchronized (FeedRoutes.reports) { return FeedRoutes.reports.stream().anyMatch(r -> r.startsWith("/app/idays_android/device_token")); } });
        synchronized (FeedRoutes.reports) {
            // The full report list is the failure message, so a failed run shows which paths were
            // reported.
            assertTrue(FeedRoutes.reports.toString(), FeedRoutes.reports.stream().anyMatch(r -> r.startsWith("/app/idays_android/device_token")));
        }
        assertFalse(privacy.isShowing());
    }
}
