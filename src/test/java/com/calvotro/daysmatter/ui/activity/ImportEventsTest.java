/*
 * Robolectric tests that store a category and events in the Realm database, open the category's
 * EntryListActivity the way the category grid opens it, and check what its header texts say. The
 * first test follows the subtitle click into ImportActivity and picks the stored event that has no
 * category. It then reads that event back from the database to see that it now has the category's
 * id. The second test checks the header wording when the category already holds an event. The
 * @After hook resets state kept in the process, so one test's stored data does not reach the next.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.models.RealmDateContentModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * An empty category's page offers, in words, to add or import events: the import list shows a stored event, and
 * importing the picked event moves it into the category; a page with events offers, over them, to add one.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportEventsTest {

    @Test
    public void pickedEventIsListedAndImportedIntoTheCategory() throws Exception {
        // checkActivities(true) makes Robolectric refuse to start any activity the manifest does
        // not declare, so every intent caught later has to name a real screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateCateModel trips = new RealmDateCateModel("Trips", 1);
        RealmDateCateModel.saveSync(app, realm, trips);
        // The event is saved with a null category id, so it belongs to no category and can be
        // imported into "Trips".
        RealmDateContentModel ferry = new RealmDateContentModel(null, 1, System.currentTimeMillis(), 0L,
                false, false, "Ferry to Kiel", 0, 0);
        RealmDateContentModel.saveSync(app, realm, ferry);
        // This handle is closed before the activities run; the test opens a new one at the end to
        // read the result.
        realm.close();

        // The category's page, opened as the category grid opens it (DisplayCategoryClickListener).
        Intent open = new Intent(app, EntryListActivity.class)
                .putExtra("ARG_CATEGORY_Id", trips.getCategoryId()).putExtra("ARG_CATEGORY_NAME", "Trips");
        // setup() takes the activity through create, start and resume, but the header views are
        // filled later on the main looper.
        ActivityController<EntryListActivity> page = Robolectric.buildActivity(EntryListActivity.class, open).setup();
        // Polls for up to ten seconds, idling the main looper every 50 ms, until the activity has
        // assigned its subtitle view; if it never does, the assertions below fail on a null view.
        for (long end = System.currentTimeMillis() + 10000;
                page.get().subtitleTextView == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("New event", page.get().titleTextView.getText().toString());
        assertEquals("Import events", page.get().subtitleTextView.getText().toString());
        // Lets one second of main-looper time pass, so work posted while the page opened runs
        // before the click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.get().subtitleTextView.performClick();
        // The click only records the started intent in the shadow; the import screen is then built
        // by hand from that intent.
        ActivityController<ImportActivity> importing = Robolectric.buildActivity(ImportActivity.class,
                shadowOf(page.get()).getNextStartedActivity()).setup();
        ListView list = (ListView) importing.get().findViewById(R.id.list_load);
        // The list fills after setup, so the test polls its adapter until LauncherScreen.position
        // finds the event's title.
        for (long end = System.currentTimeMillis() + 10000;
                LauncherScreen.position(list.getAdapter(), "Ferry to Kiel") < 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        // A non-negative position means the stored event is listed.
        int row = LauncherScreen.position(list.getAdapter(), "Ferry to Kiel");
        assertTrue(row >= 0);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // getView builds a row view for that position, and clicking it selects the event; the
        // text_import click then applies the import.
        list.getAdapter().getView(row, null, list).performClick();
        importing.get().findViewById(R.id.text_import).performClick();
        realm = RealmInstance.getDefaultInstance();
        // The event is read back by its id; its category id must now be that of "Trips".
        String category = RealmDateContentModel.getModelByIdNotManaged(realm, ferry.getEventId()).getCategoryId();
        realm.close();
        importing.pause().stop().destroy();
        page.pause().stop().destroy();
        assertEquals(trips.getCategoryId(), category);
        // Once imported, the event is no longer in the import list, so position returns -1.
        assertEquals(-1, LauncherScreen.position(list.getAdapter(), "Ferry to Kiel"));
    }

    /** A category with an event: its page's line over the list offers to add one, not "No events yet". */
    @Test
    public void pageWithEventsOffersToAddOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateCateModel trips = new RealmDateCateModel("Trips", 1);
        RealmDateCateModel.saveSync(app, realm, trips);
        // Unlike the first test's event, this one is stored with the category's id, so the page
        // opens with one event in it.
        RealmDateContentModel.saveSync(app, realm, new RealmDateContentModel(trips.getCategoryId(), 0,
                System.currentTimeMillis(), 0L, false, false, "Ferry to Kiel", 0, 0));
        realm.close();

        Intent open = new Intent(app, EntryListActivity.class)
                .putExtra("ARG_CATEGORY_Id", trips.getCategoryId()).putExtra("ARG_CATEGORY_NAME", "Trips");
        ActivityController<EntryListActivity> page = Robolectric.buildActivity(EntryListActivity.class, open).setup();
        // The same ten-second poll, this time waiting for the empty-text view to be assigned.
        for (long end = System.currentTimeMillis() + 10000;
                page.get().emptyTextView == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals("New event", page.get().emptyTextView.getText().toString());
        page.pause().stop().destroy();
    }

    @After
    public void forgetProcessState() {
        // Runs after every test, so the next test starts from the state that
        // LauncherScreen.forgetProcessState leaves.
        LauncherScreen.forgetProcessState();
    }
}
