/*
 * Drives the launcher, detail, editor and trash activities by hand. Each screen is built from the
 * intent its predecessor started, taken from the shadow's next started activity. The test seeds a
 * signed-in user, one live event and one already-trashed event. It deletes the live one through
 * its editor, restores it from the trash, and deletes the other permanently there, checking
 * storage after each dialog. Lists fill asynchronously, so awaitPosition and the first loop poll
 * the main looper for up to ten seconds. stored reads each record from a realm it opens and closes
 * itself.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.SelectableDateCardItem;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;
import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.daysmatter.CloudSyncManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * An event deleted in its editor sits in the trash (the user's page's, on the launcher's iCity tab);
 * the trash restores it on "Restore", and the running launcher's list shows it again, and deletes
 * another trashed event for good on "Delete".
 */
@RunWith(RobolectricTestRunner.class)
public class TrashTest {

    @Test
    public void deletedEventIsInTheTrashComesBackOnRestoreAndIsGoneAfterDelete() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        // a signed-in user: the trash is on the user's page
        CloudSyncManager.saveUser(app, new CSUserEntity().setNickname("Ann"));
        RealmInstance realm = RealmInstance.getDefaultInstance();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 5);
        // Both events are due five days ahead. The lease is flagged as trashed before saving, so
        // it starts in the trash without going through the editor.
        RealmDateContentModel dentist = new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Dentist", 0, 0);
        RealmDateContentModel lease = new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, "Old lease", 0, 0);
        lease.setInTrash(true);
        RealmDateContentModel.saveSync(app, realm, dentist);
        RealmDateContentModel.saveSync(app, realm, lease);
        realm.close();

        // Launcher list -> the event's detail -> its editor -> delete, confirmed.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Assumes the home page is the first fragment the launcher's fragment manager holds.
        HomePageFragment home = (HomePageFragment) main.get().getSupportFragmentManager().getFragments().get(0);
        int row = -1;
        // Idles the main looper and looks the row up by title every 50 ms until it appears or ten
        // seconds pass.
        for (long end = System.currentTimeMillis() + 10000; row < 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            row = LauncherScreen.position(home.listView.getAdapter(), "Dentist");
        }
        // Uses the row both as position and as id for the click.
        home.listView.performItemClick(home.listView, row, row);
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        // The edit menu item is invoked directly with a RoboMenuItem rather than through a
        // displayed menu.
        detail.get().onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
        ActivityController<EditActivity> editing = Robolectric.buildActivity(EditActivity.class,
                shadowOf(detail.get()).getNextStartedActivity()).setup();
        // Lets the editor's posted work finish before its delete button is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        editing.get().findViewById(R.id.buttonDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the delete only flags the stored event as trashed; the record still exists.
        assertTrue(stored(dentist.getEventId()).isInTrash());
        editing.pause().stop().destroy();
        detail.pause().stop().destroy();
        // Only after the editor and detail screens are torn down is the home list expected to drop
        // the event, so the wait is for position -1.
        assertEquals(-1, awaitPosition(home, "Dentist", false));

        // The trash, from the launcher's iCity tab (the user's page, its trash button), lists both.
        LauncherScreen.tap(((TabLayout) main.get().findViewById(R.id.tab_layout)).getTabAt(3).view);
        // The view clicked here opens the trash; the next assertion checks that the started intent
        // names TrashActivity.
        LauncherScreen.click(((UserSignedFragment) main.get().userPage.currentPage).settingsView);
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TrashActivity.class.getName(), opened.getComponent().getClassName());
        // The launcher is paused and stopped but not destroyed, so it can be restarted later and
        // the same home fragment reference reused.
        main.pause().stop();
        ActivityController<TrashActivity> trash = Robolectric.buildActivity(TrashActivity.class, opened).setup();
        ListView list = trash.get().mListTrash;
        // Both the event just deleted and the pre-trashed lease must be listed.
        assertTrue(LauncherScreen.position(list.getAdapter(), "Dentist") >= 0 && LauncherScreen.position(list.getAdapter(), "Old lease") >= 0);

        // Tapping a trashed event offers Restore (positive) and Delete (negative).
        list.getAdapter().getView(LauncherScreen.position(list.getAdapter(), "Dentist"), null, list).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(stored(dentist.getEventId()).isInTrash());
        // After Restore the row leaves the same adapter without the trash screen being reopened.
        assertEquals(-1, LauncherScreen.position(list.getAdapter(), "Dentist"));

        list.getAdapter().getView(LauncherScreen.position(list.getAdapter(), "Old lease"), null, list).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Delete removes the record entirely, so the lookup finds nothing.
        assertNull(stored(lease.getEventId()));
        assertEquals(-1, LauncherScreen.position(list.getAdapter(), "Old lease"));
        trash.pause().stop().destroy();
        // back on the launcher's Home tab, the restored event is listed
        main.restart().start().resume();
        LauncherScreen.tap(((TabLayout) main.get().findViewById(R.id.tab_layout)).getTabAt(0).view);
        assertTrue(awaitPosition(home, "Dentist", true) >= 0);
        main.pause().stop().destroy();
    }

    /** The home list's position of the event, once it is shown (or gone). */
    private static int awaitPosition(HomePageFragment home, String title, boolean shown) throws InterruptedException {
        // Looks the title up once before any idling, so the method returns at once if the list is
        // already in the wanted state. The loop runs while presence differs from shown. On timeout
        // it returns the last position, which may still be the wrong state for the caller's
        // assertion to catch.
        int row = LauncherScreen.position(home.listView.getAdapter(), title);
        for (long end = System.currentTimeMillis() + 10000; (row >= 0) != shown && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            row = LauncherScreen.position(home.listView.getAdapter(), title);
        }
        return row;
    }

    private static RealmDateContentModel stored(String id) {
        RealmInstance realm = RealmInstance.getDefaultInstance();
        // The returned model is used after the realm closes. It is null when no record has that
        // id, which the permanent-delete step asserts.
        RealmDateContentModel model = RealmDateContentModel.getModelByIdNotManaged(realm, id);
        realm.close();
        return model;
    }

    /**
     * Runs after the test, pass or fail, so launcher state kept by LauncherScreen does not reach
     * later tests.
     */
    @After
    public void forgetProcessState() {
        LauncherScreen.forgetProcessState();
    }
}
