/*
 * Robolectric test that drives the app lock from the launcher to the pattern screen and back. A
 * local cloud server is started once for the class, and its URL is handed to the app through a
 * system property. buyPro seeds that server with a user and a session, then feeds a Play purchase
 * to BillingManager so that the lock row opens. Pattern input is simulated by draw, which reads
 * the view's private dot grid and sends touch events at the dots' coordinates; laidOut has to run
 * first, and awaitCleared waits out the view's delayed reset between attempts. After each test,
 * lockOff resets the unlock flag, the default preferences and the payment state.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.calvotro.clover_app.lockUtils.CSLockPoint;
import com.calvotro.clover_app.views.CSLocusPassWordView;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.daysmatter.AppPrefs;
import com.calvotro.daysmatter.BillingManager;
import com.calvotro.daysmatter.CloudSessionManager;
import com.calvotro.daysmatter.CloudSyncManager;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.LockState;
import com.calvotro.daysmatter.PayChannel;
import com.calvotro.daysmatter.PaymentsTest;
import com.calvotro.daysmatter.PurchaseManager;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.UpgradePopupHelper;
import com.calvotro.daysmatter.ui.fragment.MoreFragment;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.stubs.cloud.CloudServer;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A pro user sets the app lock from the launcher's More tab, settings, "App lock": a new pattern
 * drawn and confirmed (a different second drawing is refused); the next start asks it once the
 * launch overlay is gone, a wrong pattern is refused, the right one lets the main screen stay.
 */
@RunWith(RobolectricTestRunner.class)
public class LockAtStartTest {
    /**
     * Shared by every test in the class; buyPro writes users and sessions into its state.
     */
    static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CloudServer.start(0, null);
        // Points the app's cloud host setting at this server's URL.
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url());
        PaymentsTest.newProcess();
    }

    @After
    public void lockOff() throws Exception {
        // LockState.unlocked is static, so without this reset it would stay true into the next
        // test.
        LockState.unlocked = false;
        // commit() writes synchronously, so the next test starts with empty default preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        PaymentsTest.newProcess();
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server stops, so no later test class picks up its
        // host.
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING);
        server.stop();
    }

    @Test
    public void proUserSetsThePatternNextStartAsksItWrongRefusedRightOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // One second of main-looper time lets the launcher's start-up work finish before the pager
        // is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Page 4 of the pager is the More tab; instantiateItem on the pager's adapter hands back
        // the fragment for that page.
        main.viewPager.setCurrentItem(4);
        ShadowLooper.idleMainLooper();
        MoreFragment more = (MoreFragment) main.viewPager.getAdapter().instantiateItem(main.viewPager, 4);
        LauncherScreen.click(more.mButtonSetting);
        // Settings is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // row idles the looper and then searches the list's laid-out children, so it finds only
        // rows that are on screen.
        View appLock = row(settings.mListSetting, app.getString(R.string.settings_lock));
        // what the launcher started before (a new user's guide, the settings) is not what the row opens
        while (shadowOf(settings).getNextStartedActivity() != null) {
        }

        // unpaid: the row offers the upgrade and opens nothing
        LauncherScreen.tap(appLock);
        // Without pro, tapping the lock row starts no activity.
        assertNull(shadowOf(settings).getNextStartedActivity());
        buyPro(app);
        LauncherScreen.tap(appLock);
        Intent lockSettings = shadowOf(settings).getNextStartedActivity();
        // The default of -1 tells a missing extra apart from mode 0, which is what the lock row
        // sends.
        assertEquals(0, lockSettings.getIntExtra("Mode", -1));

        LockActivity edit = Robolectric.buildActivity(LockActivity.class, lockSettings).setup().get();
        // The change-pattern item stays hidden until a pattern exists.
        assertEquals(View.GONE, edit.findViewById(R.id.item_change).getVisibility());
        LauncherScreen.tap(edit.findViewById(R.id.item_use));
        CSLocusPassWordView view = laidOut(edit);
        assertEquals(app.getString(R.string.lock_draw_map), ((TextView) edit.findViewById(R.id.lock_title)).getText());
        // Dots are numbered row by row on the 3×3 grid: 0 1 2 on top, 3 4 5 in the middle, 6 7 8
        // at the bottom. So 0,1,2,5 runs along the top and down the right side, and the second
        // drawing differs only in its last dot, so the confirmation fails.
        draw(view, 0, 1, 2, 5);
        draw(view, 0, 1, 2, 4);
        assertEquals(app.getString(R.string.prompt_pass_fail_confirm), ShadowToast.getTextOfLatestToast());
        // After the failed confirmation the view keeps the dots on screen until it clears them
        // itself.
        awaitCleared(view);
        // 0,3,6,7 runs down the left column and then right along the bottom; it is drawn twice,
        // once to set the pattern and once to confirm it.
        draw(view, 0, 3, 6, 7);
        draw(view, 0, 3, 6, 7);
        assertEquals(app.getString(R.string.lock_set_ok), ShadowToast.getTextOfLatestToast());
        // back on the lock's settings, the lock on
        assertTrue(((android.widget.Checkable) edit.findViewById(R.id.switch_use)).isChecked());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.item_change).getVisibility());

        // A second MainActivity, built from the same launch intent, plays the part of the next app
        // start.
        MainActivity next = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the second of idle time, the launcher has started LockActivity for a result.
        Intent asked = shadowOf(next).getNextStartedActivityForResult().intent;
        assertEquals(LockActivity.class.getName(), asked.getComponent().getClassName());
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, asked).setup().get();
        // setting the pattern turned the fingerprint on, which Robolectric's device has: the user picks the pattern
        LauncherScreen.tap(lock.findViewById(R.id.text_password));
        view = laidOut(lock);
        draw(view, 0, 1, 2, 5);
        // The toast is compared to a literal rather than to a string resource.
        assertEquals("Wrong pattern, try again", ShadowToast.getTextOfLatestToast());
        // A wrong pattern leaves the lock screen open.
        assertFalse(lock.isFinishing());
        awaitCleared(view);
        draw(view, 0, 3, 6, 7);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        // The lock screen's result is passed to the launcher by hand through receiveResult, and
        // that is what sets LockState.unlocked and keeps the launcher from finishing.
        shadowOf(next).receiveResult(asked, shadowOf(lock).getResultCode(), shadowOf(lock).getResultIntent());
        assertTrue(LockState.unlocked);
        assertFalse(next.isFinishing());
    }

    /** As PaymentsTest buys it: a signed-in user of the stand-in server, a Play purchase the server marks paid. */
    private static void buyPro(Application app) throws Exception {
        // The server's state maps a username to the user's JSON and a session token to the
        // username; the same token is then set as the app's auth token.
        JsonObject user = new JsonObject();
        user.addProperty("username", "lee");
        server.state.users.put("lee", user);
        server.state.sessions.put("token-lee", "lee");
        CloudSessionManager.getInstance(app).setAuthToken("token-lee");
        // The same user is also saved on the app's side, converted to a CSUserEntity with the
        // server's Gson.
        CloudSyncManager.saveUser(app, CloudServer.GSON.fromJson(user, CSUserEntity.class));
        PurchaseManager.Companion.getInstance(app).setPaymentType(PayChannel.GOOGLE_PLAY);
        // The receipt JSON names the first SKU in the upgrade popup's list and has a purchaseState
        // of 0; Purchase parses this string, and its second argument, the signature, is empty.
        String receipt = "{\"orderId\":\"GPA.0002\",\"packageName\":\"" + app.getPackageName() + "\",\"productId\":\""
                + UpgradePopupHelper.skuList.get(0).sku + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"play-token-2\"}";
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Calling onPurchasesUpdated directly with an OK result delivers the purchase as Play's
        // billing callback would.
        BillingManager.getInstance(app).onPurchasesUpdated(ok, Collections.singletonList(new Purchase(receipt, "")));
        // Blocks in PaymentsTest.waitFor until AppPrefs.isPip(app) holds, so the tap that follows
        // sees the purchase applied.
        PaymentsTest.waitFor(() -> AppPrefs.isPip(app));
    }

    /** The settings row whose title is that text, as the list laid it out. */
    private static View row(ListView rows, String title) {
        // Idles first so the list has laid out its children.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.title);
            // contentEquals compares the CharSequence without converting it; children that have no
            // title view are skipped.
            if (text != null && title.contentEquals(text.getText())) {
                return rows.getChildAt(i);
            }
        }
        // The test fails if no child on screen has that title.
        throw new AssertionError("no settings row " + title);
    }

    /** The pattern view the lock screen shows, drawn once so that its dots have their places. */
    private static CSLocusPassWordView laidOut(Activity activity) {
        ShadowLooper.idleMainLooper();
        CSLocusPassWordView view = activity.findViewById(R.id.lock_view);
        // A view whose width or height is 0 makes createBitmap throw, so the view has to have been
        // laid out by the idle above.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view;
    }

    /** A refused pattern is cleared clearDelay later on the UI thread alone (no other thread touches its dots), and the view takes touches again. */
    private static void awaitCleared(CSLocusPassWordView view) throws Exception {
        // inputEnabled is private, so it is read through reflection.
        Field enabled = CSLocusPassWordView.class.getDeclaredField("inputEnabled");
        enabled.setAccessible(true);
        // A real sleep past clearDelay, followed by a check that the dots are still selected,
        // shows that the clearing waits on the main looper's clock and not on wall time.
        Thread.sleep(view.clearDelay + 1000);
        assertFalse(view.getSelectedPoints().isEmpty());
        // Advancing the looper by clearDelay runs the posted clear, after which no dots are
        // selected and input is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(view.clearDelay));
        assertTrue(view.getSelectedPoints().isEmpty());
        assertTrue(enabled.getBoolean(view));
    }

    private static void draw(CSLocusPassWordView view, int... dots) throws Exception {
        ShadowLooper.idleMainLooper();
        // points is the view's private grid of dots, indexed [row][column].
        Field field = CSLocusPassWordView.class.getDeclaredField("points");
        field.setAccessible(true);
        CSLockPoint[][] grid = (CSLockPoint[][]) field.get(view);
        // Every event shares downTime t, and the event times step forward one millisecond per dot.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // dot / 3 gives the row and dot % 3 the column; dot 5, for example, gives grid[1][2],
            // the right dot of the middle row.
            CSLockPoint p = grid[dots[i] / 3][dots[i] % 3];
            // The first dot starts the gesture with ACTION_DOWN; each later dot is reached with
            // ACTION_MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, p.x, p.y, 0));
        }
        CSLockPoint last = grid[dots[dots.length - 1] / 3][dots[dots.length - 1] % 3];
        // ACTION_UP at the last dot's position ends the gesture, and the view then checks the
        // pattern.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.length, MotionEvent.ACTION_UP, last.x, last.y, 0));
        // Idles so the view's handling of the result, such as toasts and screen changes, has run
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
