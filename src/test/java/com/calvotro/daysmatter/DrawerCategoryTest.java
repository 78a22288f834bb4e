package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.activity.SettingActivity;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;
import com.calvotro.daysmatter.ui.fragment.MoreFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The launcher's category drawer lists the categories; choosing one shows only its events on the
 * home page, its group row all of them again; a category added in the editor is listed on return.
 * The launcher's pages keep their state across its tabs (More answers, Home keeps the category).
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerCategoryTest {

    @Before
    public void noEventsYet() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.clearEvents();
    }

    @Test
    public void choosingADrawerCategoryShowsItsEvents() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).checkActivities(true);
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateCateModel garden = new RealmDateCateModel("Garden", 1);
        RealmDateCateModel travel = new RealmDateCateModel("Travel", 2);
        RealmDateCateModel.saveSync(context, realm, garden);
        RealmDateCateModel.saveSync(context, realm, travel);
        RealmDateContentModel.saveSync(context, realm, event(garden, "Plant tulips"));
        RealmDateContentModel.saveSync(context, realm, event(travel, "Fly to Oslo"));
        realm.close();

        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = launcher.get();
        HomePageFragment home = (HomePageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        awaitTitles(home, 2);

        ExpandableListView drawer = activity.findViewById(R.id.drawer_list);
        ListAdapter rows = drawer.getAdapter();
        int travelRow = row(drawer, "Travel");
        drawer.performItemClick(rows.getView(travelRow, null, drawer), travelRow, rows.getItemId(travelRow));

        assertEquals(Collections.singletonList("Fly to Oslo"), awaitTitles(home, 1));

        // the pages live as long as the launcher: after iCity, Home and More, More's settings button
        // opens the settings, and Home back from More still shows the chosen category
        for (int tab : new int[] {3, 0, 4}) {
            showTab(activity, tab);
        }
        LauncherScreen.click(((MoreFragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, 4)).mButtonSetting);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        showTab(activity, 0);
        assertEquals(Collections.singletonList("Fly to Oslo"), awaitTitles(home, 1));

        // the group row ("Categories") brings back all events
        rows = drawer.getAdapter();
        drawer.performItemClick(rows.getView(0, null, drawer), 0, rows.getItemId(0));
        assertEquals(2, awaitTitles(home, 2).size());

        // the last row opens the category editor; a category saved there is listed on return
        rows = drawer.getAdapter();
        int editRow = rows.getCount() - 1;
        drawer.performItemClick(rows.getView(editRow, null, drawer), editRow, rows.getItemId(editRow));
        assertEquals(EditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        launcher.pause().stop();
        realm = RealmInstance.getDefaultInstance();
        RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel("Pets", 3));
        realm.close();
        launcher.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(row(drawer, "Pets") > 0);
        launcher.pause().stop().destroy();
    }

    /**
     * Taps the tab and lets the pager's scroll end as on a device: the pager settles on its page (and
     * lets go of the pages out of reach) when the screen is drawn after the scroll's time, twice.
     */
    private static void showTab(MainActivity activity, int tab) {
        LauncherScreen.tap(((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(tab).view);
        View screen = activity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** The drawer's flat position of the category row with this name, or -1. */
    public static int row(ExpandableListView drawer, String name) {
        ListAdapter rows = drawer.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof CategoryItem && name.equals(((CategoryItem) rows.getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /** The drawer's last entry opens the category editor, titled as such. */
    @Test
    public void drawerEditEntryOpensTheCategoryEditor() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView drawer = activity.findViewById(R.id.drawer_list);
        ListAdapter rows = drawer.getAdapter();
        int edit = rows.getCount() - 1;
        while (!(rows.getItem(edit) instanceof CategoryItem)) {
            edit--;
        }
        drawer.performItemClick(rows.getView(edit, null, drawer), edit, rows.getItemId(edit));
        Intent started = shadowOf(activity).getNextStartedActivity();
        while (!EditActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Manage categories", editor.getSupportActionBar().getTitle().toString());
    }

    /** The cards load in a background transaction; their result comes back through the main looper. */
    private static List<String> awaitTitles(HomePageFragment home, int count) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            titles.clear();
            ListAdapter adapter = home.listView.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof DateCardItem) {
                    titles.add(((DateCardItem) adapter.getItem(i)).getTitle());
                }
            }
            if (titles.size() == count) {
                break;
            }
        }
        return titles;
    }

    private static RealmDateContentModel event(RealmDateCateModel category, String name) {
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 5);
        return new RealmDateContentModel(category.getCategoryId(), 0, due.getTimeInMillis(), 0L,
                false, false, name, 0, 0);
    }
}
