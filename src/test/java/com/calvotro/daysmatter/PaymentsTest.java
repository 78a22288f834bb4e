package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.PopupWindow;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.stubs.cloud.CloudServer;
import com.calvotro.stubs.cloud.PayRoutes;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
 * Payments and the pro checks, from the app's start (AppApplication configures PurchaseManager,
 * PayResultHandler and the upgrade window) against the stand-in server's users/mark_paid.
 * With no Play Store on the host billing never connects, so nothing is bought unless the test hands
 * BillingManager a purchase the way the store would (onPurchasesUpdated).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {
    static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the application is made: its cloud client takes its hosts from this setting.
        server = CloudServer.start(0, null);
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url());
        newProcess();
    }

    /**
     * Each test's application starts as in a new process: the singletons the app's start makes
     * (cloud client, billing, purchases) and the cached pro flags are made anew from its own prefs.
     */
    public static void newProcess() throws Exception {
        CloudSessionManager.instance = null;
        BillingManager.instance = null;
        Field purchases = PurchaseManager.class.getDeclaredField("instance");
        purchases.setAccessible(true);
        purchases.set(null, null);
        AppPrefs.initialized = false;
        SyncPrefs.synced = false;
    }

    @After
    public void endProcess() throws Exception {
        newProcess();
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING);
        server.stop();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void anUnpaidUserStaysLockedAndTheStoreSellsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(AppPrefs.isPip(app));
        assertFalse(UpgradeDialogs.isApplicationReady(app));

        // The upgrade window's pay button, the Google Play way: the store gave no SKU details, so no
        // purchase starts.
        PurchaseManager.Companion.getInstance(app).setPaymentType(PayChannel.GOOGLE_PLAY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupWindow window = UpgradeDialogs.showDialog(activity, activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window.isShowing());
        window.getContentView().findViewById(com.calvotro.clover_cloud.R.id.text_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(com.calvotro.clover_cloud.R.string.cs_pay_google_play_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.isPip(app));
        assertFalse(PurchaseManager.Companion.getInstance(app).isPurchased());
    }

    @Test
    public void theAlipayWayReachesTheStandInAndEndsUnpaid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        PayRoutes.alipayOrders.clear();
        // The app's own payment way, as AppApplication sets it.
        assertEquals(PayChannel.ALIPAY, PurchaseManager.Companion.getInstance(app).getPaymentType());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupWindow window = UpgradeDialogs.showDialog(activity, activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        window.getContentView().findViewById(com.calvotro.clover_cloud.R.id.text_confirm).performClick();

        // The order request reaches the stand-in, which signs no order: no payment starts.
        waitFor(() -> !PayRoutes.alipayOrders.isEmpty());
        assertTrue(PayRoutes.alipayOrders.get(0), PayRoutes.alipayOrders.get(0).startsWith("/api/vendor/purchase/alipay/"
                + UpgradePopupHelper.skuList.get(0).sku));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPrefs.isPip(app));
        assertFalse(PurchaseManager.Companion.getInstance(app).isPurchased());
    }

    /** A signed-in user of the stand-in server, the session the app's cloud client sends. */
    static void signInDee(Application app) {
        // dee's device has started the app before (a new install's first start has no user)
        LauncherScreen.pastFirstStart();
        JsonObject user = new JsonObject();
        user.addProperty("username", "dee");
        server.state.users.put("dee", user);
        server.state.sessions.put("token-dee", "dee");
        CloudSessionManager.getInstance(app).setAuthToken("token-dee");
        CloudSyncManager.saveUser(app, CloudServer.GSON.fromJson(user, CSUserEntity.class));
        // The Google Play build's payment way (the shipped flavour takes Alipay).
        PurchaseManager.Companion.getInstance(app).setPaymentType(PayChannel.GOOGLE_PLAY);
    }

    /** The store's purchase of the upgrade window's first SKU, handed to billing as the store does. */
    static void buyFromTheStore(Application app) throws Exception {
        String sku = UpgradePopupHelper.skuList.get(0).sku;
        String receipt = "{\"orderId\":\"GPA.0001\",\"packageName\":\"" + app.getPackageName() + "\",\"productId\":\""
                + sku + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"play-token-1\"}";
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        BillingManager.getInstance(app).onPurchasesUpdated(ok, Collections.singletonList(new Purchase(receipt, "")));
    }

    /**
     * A purchase marked paid on the server stays after the settings' user refresh (SettingActivity.onResume
     * asks users/current), opened from the launcher's More page.
     */
    @Test
    public void aPaidUserStaysPaidAfterOpeningTheSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        signInDee(app);
        buyFromTheStore(app);
        waitFor(() -> AppPrefs.isPip(app));

        java.util.concurrent.atomic.AtomicInteger refreshes = new java.util.concurrent.atomic.AtomicInteger();
        CloudServer.Route current = server.routes.get("GET /users/current");
        server.route("GET", "/users/current", ex -> {
            current.handle(ex);
            refreshes.incrementAndGet();
        });
        LauncherScreen.openSettings();
        waitFor(() -> refreshes.get() > 0);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertTrue(AppPrefs.isPip(app));
    }

    @Test
    public void aPlayPurchaseMarkedPaidByTheServerOpensTheProFeature() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        // An event with five child events: a sixth child is a pro feature.
        LauncherScreen.clearEvents();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        long due = System.currentTimeMillis() + 10 * 86400000L;
        RealmDateContentModel trip = new RealmDateContentModel(null, 1, due, 0L, false, false, "Trip", 0, 0);
        realm.beginTransaction();
        EntryDataManager.saveEntry(app, realm, trip, null, false);
        for (int i = 0; i < 5; i++) {
            EntryDataManager.saveEntry(app, realm, new RealmDateContentModel(null, 1, due, 0L, false, false,
                    "Day " + i, 0, 0), trip.getEventId(), false);
        }
        realm.commitTransaction();
        realm.close();
        signInDee(app);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> home.adapter.getCount() > 0);
        home.listView.performItemClick(home.listView, 1, 1);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // what the launcher started before (a new user's guide) is not what the tap opens
        while (shadowOf(detail).getNextStartedActivity() != null) {
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        detail.findViewById(R.id.button_add_child).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(detail).getNextStartedActivity());

        buyFromTheStore(app);

        waitFor(() -> AppPrefs.isPip(app));
        assertEquals(1, server.state.users.get("dee").getAsJsonObject("products_info").get("dmtr_pro").getAsInt());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        detail.findViewById(R.id.button_add_child).performClick();
        assertEquals(EditActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
