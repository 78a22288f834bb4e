/*
 * Checks the legacy SQLite file DaysMatter.db through ORMLite on Robolectric. Each test first
 * builds the old tables with TableUtils and writes rows with the legacy model or DAOs. The first
 * two tests read the rows back through DateContentModel, DateContentRepository and the four legacy
 * DAOs. The third closes the file, starts MainActivity and waits for the home page to list the
 * events, then checks that the file is gone and that a second start still leaves two Realm events.
 * Static helper and preference state is reset before each test because it outlives a test in the
 * shared JVM.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvotro.daysmatter.dao.DataBaseHelper;
import com.calvotro.daysmatter.dao.DateCateDao;
import com.calvotro.daysmatter.dao.DateContentDao;
import com.calvotro.daysmatter.dao.HistoryDao;
import com.calvotro.daysmatter.dao.ImageDao;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.BackgroundImageModel;
import com.calvotro.daysmatter.models.DateCateModel;
import com.calvotro.daysmatter.models.HistoryModel;
import com.calvotro.daysmatter.models.DateContentModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;
import com.j256.ormlite.table.TableUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The legacy DaysMatter.db as the import reads it: ORMLite on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDatabaseTest {

    /**
     * Runs before each test. checkActivities(true) makes Robolectric fail any start of an activity
     * the manifest does not declare. The other lines clear stored events, the static
     * DataBaseHelper.instance and the AppPrefs.oldDbCleaned flag, so no test sees another's helper
     * or flag.
     */
    @Before
    public void noEventsYet() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.clearEvents();
        DataBaseHelper.instance = null;
        AppPrefs.oldDbCleaned = false;
    }

    /**
     * Builds an unsaved legacy event with fixed created and due instants, so the rows a test
     * writes differ only in name and category.
     */
    private static DateContentModel event(String name, int categoryId) {
        DateContentModel model = new DateContentModel();
        model.setName(name);
        model.setCategoryId(categoryId);
        model.setCreateAt(new Date(1_400_000_000_000L));
        model.setDueDate(new Date(1_430_000_000_000L));
        return model;
    }

    @Test
    public void twoLegacyEventsAreReadBackFromDaysMatterDb() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The helper's connection source is where the legacy tables below are created.
        DataBaseHelper helper = DataBaseHelper.getHelper(context);
        // the old versions created the table; this version's onCreate leaves the file as it finds it
        TableUtils.createTable(helper.getConnectionSource(), DateContentModel.class);
        // Two rows in categories 2 and 3; the reads below expect them back in this order.
        DateContentModel.add(context, event("Birthday", 2));
        DateContentModel.add(context, event("Trip", 3));
        // Closes the helper and clears its static instance before reading, so the reads that
        // follow begin without the helper that wrote the rows.
        helper.close();
        DataBaseHelper.instance = null;

        assertTrue(context.getDatabasePath("DaysMatter.db").exists());
        List<DateContentModel> events = DateContentModel.getAll(context);
        assertEquals(2, events.size());
        // Index 1 is the second row written, Trip, and a lookup by its id must give the same name.
        assertEquals("Trip", DateContentModel.getModelById(context, events.get(1).getEventId()).getName());

        DateContentRepository repository = new DateContentRepository(context);
        // The repository's dao field is set by hand from a fresh helper before getByCategory is
        // called on it.
        repository.dao = DataBaseHelper.getHelper(context).getDateContentRuntimeDao();
        assertEquals("Birthday", repository.getByCategory(2).get(0).getName());
        // Category 4 has no events, and the repository answers null for it rather than an empty
        // list.
        assertNull(repository.getByCategory(4));
    }

    /** The legacy DAOs, made with a context, reach DaysMatter.db's tables through the helper. */
    @Test
    public void legacyDaosWriteAndReadTheirTables() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataBaseHelper helper = DataBaseHelper.getHelper(context);
        // All four legacy tables are created first, since each DAO below reads one of them.
        TableUtils.createTable(helper.getConnectionSource(), DateCateModel.class);
        TableUtils.createTable(helper.getConnectionSource(), DateContentModel.class);
        TableUtils.createTable(helper.getConnectionSource(), BackgroundImageModel.class);
        TableUtils.createTable(helper.getConnectionSource(), HistoryModel.class);

        DateContentDao events = new DateContentDao(context);
        events.createOrUpdate(event("Birthday", 2));
        assertEquals("Birthday", events.queryAll().get(0).getName());
        DateCateDao categories = new DateCateDao(context);
        // A category saved with id 5 must be found again by that id.
        categories.createOrUpdate(new DateCateModel(5, "Trips"));
        assertEquals("Trips", categories.searchByCatId(5).getCatName());
        // The image and history tables exist but hold no rows, so both queries give empty lists.
        assertTrue(new ImageDao(context).queryAll().isEmpty());
        assertTrue(new HistoryDao(context).queryAll().isEmpty());
        helper.close();
    }

    @Test
    public void legacyEventsAreImportedOnceAtStartAndShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataBaseHelper helper = DataBaseHelper.getHelper(context);
        // an older version's file: its three tables, two events
        TableUtils.createTable(helper.getConnectionSource(), DateCateModel.class);
        TableUtils.createTable(helper.getConnectionSource(), BackgroundImageModel.class);
        TableUtils.createTable(helper.getConnectionSource(), DateContentModel.class);
        DateContentModel.add(context, event("Birthday", 2));
        DateContentModel.add(context, event("Trip", 3));
        // The helper is closed and its static instance cleared, so the launcher meets the file
        // with nothing left open.
        helper.close();
        DataBaseHelper.instance = null;

        // setup drives the launcher through create, start and resume, and its start-up must carry
        // the two legacy rows over to the home page.
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) launcher.getSupportFragmentManager().getFragments().get(0);
        List<String> titles = new ArrayList<>();
        // Polls for up to 10 seconds in 50 ms steps, idling the main looper each time so results
        // posted from background work reach the fragment, until both titles appear.
        for (long end = System.currentTimeMillis() + 10000; titles.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            titles.clear();
            // dateCards is null until the first load finishes, so an empty list is iterated
            // instead.
            for (DateCardItem card : home.dateCards == null ? new ArrayList<DateCardItem>() : home.dateCards) {
                titles.add(card.getTitle());
            }
        }
        assertTrue(titles.toString(), titles.contains("Birthday") && titles.contains("Trip"));
        // imported once: the old file is gone, and a second start adds nothing
        assertFalse(context.getDatabasePath("DaysMatter.db").exists());
        // A second launcher start over the same state; the Realm count below must still be two,
        // not four.
        Robolectric.buildActivity(MainActivity.class).setup();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        assertEquals(2, RealmDateContentModel.getAllModels(realm).size());
        realm.close();
    }
}
