package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.calvotro.clover_cloud.models.CSRealmSyncCommitWrapperModel;
import com.calvotro.clover_cloud.models.CSSyncCommitModel;
import com.calvotro.clover_cloud.net.CSCloudNetController;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.RealmDefaultEntriesRelationModel;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.presenter.CloudPresenter;
import com.calvotro.daysmatter.ui.application.AppApplication;
import com.calvotro.daysmatter.utils.CommonApis;
import com.calvotro.stubs.cloud.CloudServer;
import com.calvotro.stubs.cloud.SyncRoutes;
import com.google.gson.JsonParser;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Cloud sync of events from the app's start, against the stand-in server: a signed-in user's two
 * events saved through the app's data code are pushed by the app's sync once the account turns
 * sync on, and a commit another device left on the server for a third event is pulled and shows
 * on the launcher's list.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncEventsTest {
    CloudServer server;

    @After
    public void stop() throws Exception {
        System.clearProperty(CommonApis.CLOUD_HOST_SETTING);
        server.stop();
        // the next test's app starts signed out, with the cached sync flags read anew
        PaymentsTest.newProcess();
        AppApplication.appString = null;
    }

    @Test
    public void savedEventsArePushedAndAnotherDevicesEventIsPulledIntoTheList() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        signUpAnn(app);
        // another device of ann's left a commit for a third event on the server
        Realm realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel third = new RealmDateContentModel(null, 1, daysFromToday(40), 0L, false, false, "Grandma's birthday", 0, 0);
        CSSyncCommitModel commit = CloudPresenter.getInstance().generateCommitModel(app, realm, third);
        commit.setCommit_type("PUT");
        SyncRoutes.place(server, "ann", JsonParser.parseString(AppUtils.Holder.INSTANCE.getGson().toJson(commit)).getAsJsonObject());

        // saved on the device: their commits wait to be pushed while sync is not on
        RealmDateContentModel.saveSync(app, realm, new RealmDateContentModel(null, 1, daysFromToday(12), 0L, false, false, "Trip to Lisbon", 0, 0));
        RealmDateContentModel.saveSync(app, realm, new RealmDateContentModel(null, 1, daysFromToday(-30), 0L, false, false, "Started the new job", 0, 0));
        realm.close();
        waitFor(() -> waitingCommits() == 2);

        // the account holds the pro product, which turns sync on; the app's sync pushes and pulls
        CloudSessionManager.getInstance(app).applyPaidStatus(Collections.singletonMap("dmtr_pro", 1));
        AppUtils.Holder.INSTANCE.startSync(app, "merge", false, false);
        waitFor(() -> names(server).size() == 3 && !SyncPrefs.debugMode && waitingCommits() == 0);
        assertTrue(names(server).toString(), names(server).containsAll(List.of("Trip to Lisbon", "Started the new job")));

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(app.getPackageManager().queryIntentActivities(main, 0)
                .get(0).activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, main).setup();
        Activity activity = controller.get();
        List<String> texts = new ArrayList<>();
        waitFor(() -> {
            texts.clear();
            LauncherScreen.collect(activity.getWindow().getDecorView(), texts);
            return texts.contains("Grandma's birthday is in") && texts.contains("Trip to Lisbon is in");
        });
        assertTrue(texts.toString(), texts.contains("40") && texts.contains("Started the new job was"));
        assertEquals(texts.toString(), 1, texts.stream().filter("Grandma's birthday is in"::equals).count());
        // leaving the launcher closes the realm it holds on the main thread
        controller.pause().stop().destroy();
    }

    /** A default relation saved and then deleted with sync asked for leaves a commit of each to be pushed. */
    @Test
    public void defaultRelationSavedAndDeletedWithSyncWaitToBePushed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signUpAnn(app);
        Realm realm = RealmInstance.getDefaultInstance();
        RealmDefaultEntriesRelationModel relation = new RealmDefaultEntriesRelationModel();
        relation.setEventID("event-1");
        try {
            RealmDefaultEntriesRelationModel.Companion.saveSync(app, realm, relation, true);
            waitFor(() -> waitingCommits() == 1);
            RealmDefaultEntriesRelationModel.Companion.deleteModelByModelId(app, realm, relation.getId(), true);
            waitFor(() -> waitingCommits() == 2);
            assertEquals(null, RealmDefaultEntriesRelationModel.Companion.getModelById(realm, relation.getId()));
        } finally {
            // the waiting commits outlive this test's application: the next test starts with none
            Realm wrappers = CloudSyncManager.getRealmHolder(AppUtils.Holder.INSTANCE).getRealm();
            CSRealmSyncCommitWrapperModel.deleteAllModel(wrappers);
            wrappers.close();
            realm.close();
        }
    }

    /**
     * The first-sync screen, opened as the app opens it for an account whose server holds commits:
     * choosing merge keeps the device's event and pulls the server's, and pushes the device's.
     */
    @Test
    public void firstSyncMergeKeepsBothEvents() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        List<String> stored = chooseOnFirstSync(com.calvotro.clover_cloud.R.id.item_1, () -> names(server).contains("Trip to Lisbon"));
        assertTrue(stored.toString(), stored.size() == 2 && stored.containsAll(List.of("Trip to Lisbon", "Grandma's birthday")));
        assertTrue(names(server).contains("Trip to Lisbon"));
    }

    /**
     * Choosing the server's data: the device's commits are not sent again, the server answers
     * with a restore, and the device's events are replaced by the server's.
     */
    @Test
    public void firstSyncServerChoiceReplacesTheDevicesEvents() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        List<String> stored = chooseOnFirstSync(com.calvotro.clover_cloud.R.id.item_2, () -> !stored(realmOf()).contains("Trip to Lisbon"));
        assertEquals(List.of("Grandma's birthday"), stored);
        assertEquals(List.of("Grandma's birthday"), names(server));
    }

    /** Choosing the device's data: the server's commits are replaced by the device's (local_trump). */
    @Test
    public void firstSyncLocalChoiceReplacesTheServersEvents() throws Exception {
        List<String> stored = chooseOnFirstSync(com.calvotro.clover_cloud.R.id.item_3, () -> !names(server).contains("Grandma's birthday"));
        assertEquals(List.of("Trip to Lisbon"), stored);
        assertEquals(List.of("Trip to Lisbon"), names(server));
    }

    /** The device holds one event, the server another's commit; the given choice is confirmed. */
    List<String> chooseOnFirstSync(int item, BooleanSupplier synced) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signUpAnn(app);
        Realm realm = RealmInstance.getDefaultInstance();
        // the store outlives one test's application: the device starts with no events
        RealmDateContentModel.deleteAllModel(app, realm, false);
        RealmDateContentModel other = new RealmDateContentModel(null, 1, daysFromToday(40), 0L, false, false, "Grandma's birthday", 0, 0);
        CSSyncCommitModel commit = CloudPresenter.getInstance().generateCommitModel(app, realm, other);
        commit.setCommit_type("PUT");
        SyncRoutes.place(server, "ann", JsonParser.parseString(AppUtils.Holder.INSTANCE.getGson().toJson(commit)).getAsJsonObject());
        RealmDateContentModel.saveSync(app, realm, new RealmDateContentModel(null, 1, daysFromToday(12), 0L, false, false, "Trip to Lisbon", 0, 0));
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) AppHelper.getCachedExecutor();
        waitFor(() -> waitingCommits() == 1 && pool.getActiveCount() == 0);
        // ann bought pro on her first device; here the settings' user refresh (opened from the launcher)
        // finds it and turns sync on: the app asks the server's status (u/status.json), and as the
        // server holds commits it opens its first-sync screen; welcome, then the choice
        synchronized (server) {
            server.state.users.get("ann").add("products_info", JsonParser.parseString("{\"dmtr_pro\":1}"));
        }
        org.robolectric.Shadows.shadowOf(app).checkActivities(true);
        LauncherScreen.openSettings();
        // the screens the launcher starts on its own (the welcome, the guide) are passed over
        waitFor(() -> {
            for (Intent next; (next = org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity()) != null;
                    org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()) {
                if (next.getComponent().getClassName().endsWith(".SyncInitActivity")) {
                    return true;
                }
            }
            return false;
        });
        Intent intent = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(com.calvotro.daysmatter.ui.activity.SyncInitActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        com.calvotro.clover_cloud.ui.activity.CSBaseSyncInitActivity screen =
                (com.calvotro.clover_cloud.ui.activity.CSBaseSyncInitActivity) controller.get();
        screen.fragments.get(0).getView().findViewById(com.calvotro.clover_cloud.R.id.text_confirm).performClick();
        View choice = screen.fragments.get(1).getView();
        choice.findViewById(com.calvotro.clover_cloud.R.id.item_3).performClick();
        choice.findViewById(item).performClick();
        choice.findViewById(com.calvotro.clover_cloud.R.id.text_confirm).performClick();
        assertTrue(screen.isFinishing());

        // the app's sync runs on its pool: wait until it has synced and the pool is idle
        waitFor(() -> synced.getAsBoolean() && !SyncPrefs.debugMode && waitingCommits() == 0 && pool.getActiveCount() == 0);
        realm.close();
        List<String> stored = stored(realmOf());
        controller.destroy();
        return stored;
    }

    void signUpAnn(Application app) throws Exception {
        server = CloudServer.start(0, null);
        System.setProperty(CommonApis.CLOUD_HOST_SETTING, server.url());
        // a device has an id (Robolectric's has none)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // the app's cloud clients are process singletons: set them up again for this host and application
        CSCloudNetController.appContext = app;
        CloudSyncClient.appContext = app;
        CloudNetController.getInstance(app).setupNetwork(false);
        CloudSessionManager.getInstance(app).setupRetrofit(AppApplication.initialized);
        AppUtils.Holder.INSTANCE.realmHolder = null;
        // ann's device has started the app before (a new install's first start has no user)
        LauncherScreen.pastFirstStart();

        // sign up (and so in) as the app's sign-in screen does
        CloudNetController.getInstance(app).signUpWithName("ann", "ann@example.org", "secret");
        waitFor(() -> CloudSyncManager.isLoggedIn(app) && AppApplication.appString != null);
    }

    /** The names of the events stored on the device, read through a realm that is then closed. */
    static List<String> stored(Realm realm) {
        realm.refresh();
        List<String> names = RealmDateContentModel.getAllModels(realm).stream()
                .map(RealmDateContentModel::getName).collect(Collectors.toList());
        realm.close();
        return names;
    }

    static Realm realmOf() {
        return RealmInstance.getDefaultInstance();
    }

    static int waitingCommits() {
        Realm wrappers = CloudSyncManager.getRealmHolder(AppUtils.Holder.INSTANCE).getRealm();
        int count = CSRealmSyncCommitWrapperModel.getAllModelsByState(wrappers, CSRealmSyncCommitWrapperModel.PUSH_STATE.WAIT_TO_PUSH).size();
        wrappers.close();
        return count;
    }

    /** The names of the events among the commits the server holds for ann. */
    static List<String> names(CloudServer server) {
        synchronized (server) {
            return server.state.commits.getOrDefault("ann", List.of()).stream()
                    .filter(c -> "1000".equals(c.get("model_type").getAsString()))
                    .map(c -> c.getAsJsonObject("data").getAsJsonObject("a").get("17").getAsString())
                    .collect(Collectors.toList());
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static long daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        AppHelper.clearTimeOfDay(day);
        day.add(Calendar.DATE, days);
        return day.getTimeInMillis();
    }

}
