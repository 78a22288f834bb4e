package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import com.calvotro.cldb_android.CldbController;
import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;
import com.calvotro.daysmatter.ui.application.AppApplication;
import com.calvotro.stubs.cloud.SyncV3Routes;
import com.google.gson.JsonParser;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.stream.Collectors;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The new sync (cldb) from the app's start with the stand-in server: a signed-in user with sync on
 * adds an event in the editor; it becomes a commit in the local log, the app's sync run sends it and
 * it is applied; the server's commits then rename it and add another event in the app's Realm models,
 * and an event saved while that sync's apply holds the cldb controller's thread is saved at once and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSyncEventsTest extends AccountScreen {

    @Test
    public void editorEventGoesThroughTheLogAndServerCommitsChangeTheEvents() throws Exception {
        shadowOf(app).checkActivities(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AppHelper.getCachedExecutor();
        BooleanSupplier idle = () -> !SyncPrefs.debugMode && pool.getActiveCount() == 0;
        // ann signs up (and so in) and holds the pro product, which turns sync on
        CloudNetController.getInstance(app).signUpWithName("ann", "ann@example.org", "secret");
        CloudSyncEventsTest.waitFor(() -> CloudSyncManager.isLoggedIn(app) && AppApplication.appString != null);
        CloudSessionManager.getInstance(app).applyPaidStatus(Collections.singletonMap("dmtr_pro", 1));
        CloudSyncEventsTest.waitFor(idle);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        addInEditor(main, "Dentist");

        // the sync run the save starts sends the log's commit; the server keeps it
        CloudSyncEventsTest.waitFor(() -> idle.getAsBoolean()
                && SyncV3Routes.groups(server, "ann").stream().anyMatch(g -> g.toString().contains("Dentist")));
        String dentist = events().values().stream().filter(e -> "Dentist".equals(e.getName())).findFirst().get().getEventId();
        String log = (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> CldbController.INSTANCE.allRawEntities(c));
        assertTrue(log, log.contains(dentist));
        // nothing of it waits to be applied
        String waiting = CldbController.INSTANCE.getCldb().fetchUnapplied(1000, 0, null).toString();
        assertFalse(waiting, waiting.contains("Dentist"));

        // the server holds ann's other device's commits: the event renamed, and a new one
        SyncV3Routes.put(server, "ann", JsonParser.parseString("{\"apply_group_id\":\"g-other\",\"commits\":["
                + "{\"commit_type\":2,\"data\":{\"a\":{\"17\":\"Dentist at nine\"}},\"model_id\":\"" + dentist + "\",\"model_type\":\"1000\",\"schema_version\":\"1\"},"
                + "{\"commit_type\":1,\"data\":{\"a\":{\"17\":\"Grandma's birthday\",\"5\":1900000000}},\"model_id\":\"e-other\",\"model_type\":\"1000\",\"schema_version\":\"1\"}]}").getAsJsonObject());
        // a reload of the list (a local change cleared the cache) has read the store, and its result waits for
        // the main thread while the sync applies them (the realm's async transactions run in turn)
        EntryDataManager.invalidateCache(app);
        ShadowLooper.idleMainLooper();
        CountDownLatch read = new CountDownLatch(1);
        try (io.realm.Realm realm = RealmInstance.getDefaultInstance()) {
            realm.executeTransactionAsync(r -> read.countDown());
        }
        read.await();
        // the sync's apply is held on the cldb controller's thread (where it tells the app of the applied
        // commits): an event saved in the editor meanwhile is saved at once
        ApplyHold hold = new ApplyHold((Thread) BuildersKt.runBlocking(CldbController.INSTANCE.getDispatcher(), (scope, c) -> Thread.currentThread()));
        EventBus.getDefault().register(hold);
        AppUtils.Holder.INSTANCE.startSync(app, "merge", false, false);
        CloudSyncEventsTest.waitFor(() -> hold.held.getCount() == 0);
        addInEditor(main, "Call the plumber");
        assertFalse("the save waited for the cldb controller", hold.ended);
        hold.release.countDown();
        EventBus.getDefault().unregister(hold);
        for (long end = System.currentTimeMillis() + 30000; !(idle.getAsBoolean() && events().containsKey("e-other")) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }

        Map<String, RealmDateContentModel> events = events();
        assertEquals("Dentist at nine", events.get(dentist).getName());
        assertEquals("Grandma's birthday", events.get("e-other").getName());
        assertEquals(1900000000000L, events.get("e-other").getDueDate());
        // the running launcher's list shows the applied event
        HomePageFragment home = (HomePageFragment) main.get().getSupportFragmentManager().getFragments().get(0);
        CloudSyncEventsTest.waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return LauncherScreen.position(home.listView.getAdapter(), "Grandma's birthday") >= 0;
        });
        // the next sync run sends the saved event's commit
        CloudSyncEventsTest.waitFor(idle);
        AppUtils.Holder.INSTANCE.startSync(app, "merge", false, false);
        CloudSyncEventsTest.waitFor(() -> idle.getAsBoolean()
                && SyncV3Routes.groups(server, "ann").stream().anyMatch(g -> g.toString().contains("Call the plumber")));
        main.pause().stop().destroy();
    }

    /** Adds an event with the title through the launcher's add button and the editor's Save. */
    private static void addInEditor(ActivityController<MainActivity> main, String title) {
        main.get().findViewById(R.id.btn_add_now).performClick();
        ActivityController<EditActivity> editing = Robolectric.buildActivity(EditActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        ((EditText) editing.get().findViewById(R.id.textTitle)).setText(title);
        editing.get().findViewById(R.id.buttonSave).performClick();
        editing.pause().stop().destroy();
    }

    /** Holds the cldb controller's thread where the new sync's apply posts its refresh, until released (10 s at most). */
    public static class ApplyHold {
        final Thread cldb;
        final CountDownLatch held = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        volatile boolean ended;

        ApplyHold(Thread cldb) {
            this.cldb = cldb;
        }

        @Subscribe
        public void onRefresh(EventBusMessageLocalRefresh message) throws InterruptedException {
            if (Thread.currentThread() == cldb && held.getCount() == 1) {
                held.countDown();
                release.await(10, TimeUnit.SECONDS);
                ended = true;
            }
        }
    }

    /** The stored events by id, read through a realm that is then closed. */
    private static Map<String, RealmDateContentModel> events() {
        io.realm.Realm realm = RealmInstance.getDefaultInstance();
        realm.refresh();
        List<RealmDateContentModel> all = realm.copyFromRealm(RealmDateContentModel.getAllModels(realm));
        realm.close();
        return all.stream().collect(Collectors.toMap(RealmDateContentModel::getEventId, Function.identity()));
    }
}
