/*
 * Tests the launcher's home page and tabs on a Robolectric MainActivity, with events written
 * straight to Realm first. Cards load in the background, so awaitCards polls the main looper until
 * the fragment's adapter holds the expected number of cards. The cards, titles and days helpers
 * then read the adapter, skipping rows that are not cards. The tests cover card order and day
 * counts, a category page, both card styles chosen through the list-style preference, a lunar date
 * on the head card, the tabs' titles, icons and pages, the menu's list/grid switch, and a tap on
 * the footer row. Several tests unregister the activity or page from EventBus at the end, since
 * EventBus outlives a test.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.adapter.MainViewPagerAdapter;
import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;
import com.calvotro.daysmatter.ui.fragment.HistoryFragment;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;
import com.calvotro.daysmatter.ui.fragment.MoreFragment;
import com.calvotro.daysmatter.ui.fragment.UserFragment;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The launcher's home page (HomePageFragment in MainActivity's pager).
 * Three events in two categories, one pinned: the head card shows the pinned one, the list shows
 * every event, upcoming ones nearest first and past ones last, each with its day count; a
 * category's page shows only that category's events.
 */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {

    /** No events stored, the card cache empty (tests share one JVM), the first start past. */
    @Before
    public void noEventsYet() {
        // Robolectric now fails any start of an activity the manifest does not declare.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.clearEvents();
    }

    @Test
    public void listOrderDayCountsAndCategoryPage() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        // Two categories with ids 1 and 2; events are tied to them by category id.
        RealmDateCateModel work = new RealmDateCateModel("Work", 1);
        RealmDateCateModel life = new RealmDateCateModel("Life", 2);
        RealmDateCateModel.saveSync(context, realm, work);
        RealmDateCateModel.saveSync(context, realm, life);
        // Events due 20 days ahead, 10 days past, and 3 days ahead and pinned.
        RealmDateContentModel.saveSync(context, realm, event(work, 20, false, "Launch"));
        RealmDateContentModel.saveSync(context, realm, event(life, -10, false, "Moved house"));
        RealmDateContentModel.saveSync(context, realm, event(life, 3, true, "Mum's birthday"));
        realm.close();

        // setup runs create, start and resume; the home page is the first fragment in the support
        // fragment manager.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        awaitCards(home, 3);

        // the pinned event fills the head card
        assertEquals("3", ((TextView) home.getView().findViewById(R.id.tv_days)).getText().toString());
        // Upcoming events come nearest first, Mum's birthday at 3 and then Launch at 20. Moved
        // house, 10 days past, comes last, and getDays gives 10 for it rather than -10.
        assertEquals(titles("Mum's birthday", "Launch", "Moved house"), titles(home.listView.getAdapter()));
        assertEquals(days(3, 20, 10), days(home.listView.getAdapter()));

        // After the switch to Work, the adapter must hold only Work's one card.
        home.setCurrentCategoryId(work.getCategoryId());
        awaitCards(home, 1);
        assertEquals(titles("Launch"), titles(home.listView.getAdapter()));
    }

    /**
     * The card styles (the home page's "list style" preference, stored as its style toggle stores it):
     * each shows the three cards in the app's order, each card with its title and day count.
     */
    @Test
    public void eachCardStyleShowsOrderAndDayCounts() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateCateModel work = new RealmDateCateModel("Work", 1);
        RealmDateCateModel.saveSync(context, realm, work);
        RealmDateContentModel.saveSync(context, realm, event(work, 20, false, "Launch"));
        RealmDateContentModel.saveSync(context, realm, event(work, -10, false, "Moved house"));
        RealmDateContentModel.saveSync(context, realm, event(work, 3, true, "Mum's birthday"));
        realm.close();

        // Each style is written with commit, so it is already stored when a new launcher starts
        // and reads it.
        for (String style : new String[] {"StyleList", "StyleGrid"}) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(context.getString(R.string.key_list_style), style).commit();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            HomePageFragment home = (HomePageFragment) activity.getSupportFragmentManager().getFragments().get(0);
            awaitCards(home, 3);
            // An extra 100 ms of looper time lets the chosen view lay out its rows before its
            // children are read.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The grid style must show gridView and the list style listView.
            AbsListView shown = "StyleGrid".equals(style) ? home.gridView : home.listView;
            assertEquals(style, View.VISIBLE, shown.getVisibility());

            List<List<String>> cards = new ArrayList<>();
            // Only laid-out children are read. The first visible position plus the child index
            // gives the adapter position, so each child is matched to its item and header or
            // footer rows are skipped by type.
            for (int i = 0; i < shown.getChildCount(); i++) {
                if (shown.getItemAtPosition(shown.getFirstVisiblePosition() + i) instanceof DateCardItem) {
                    List<String> texts = new ArrayList<>();
                    LauncherScreen.collect(shown.getChildAt(i), texts);
                    cards.add(texts);
                }
            }
            // Three cards are expected in both styles.
            assertEquals(style + " " + cards, 3, cards.size());
            String[] order = {"Mum's birthday", "Launch", "Moved house"};
            String[] days = {"3", "20", "10"};
            for (int i = 0; i < 3; i++) {
                String title = order[i];
                assertTrue(style + " " + cards, cards.get(i).stream().anyMatch(t -> t.contains(title)));
                // A day count must be one whole text of its card, while the title may be part of a
                // longer text.
                assertTrue(style + " " + cards, cards.get(i).contains(days[i]));
            }
            // this start's page stops hearing the app's refresh messages (EventBus outlives the test)
            EventBus.getDefault().unregister(home);
        }
    }

    /** A lunar event's head card shows its date in the lunar calendar. */
    @Test
    public void lunarEventShowsItsLunarDate() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).checkActivities(true);
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateCateModel life = new RealmDateCateModel("Life", 1);
        RealmDateCateModel.saveSync(context, realm, life);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 30);
        // The event is due 30 days ahead and both flags are true. The second one sits in the slot
        // that event() below fills as pinned, which puts the event on the head card.
        RealmDateContentModel.saveSync(context, realm, new RealmDateContentModel(life.getCategoryId(), 0,
                due.getTimeInMillis(), 0L, true, true, "Grandma's birthday", 0, 0));
        realm.close();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        awaitCards(home, 1);
        // The head card's due-date text must end with the lunar string for the same day.
        String date = ((TextView) home.getView().findViewById(R.id.tv_duedate)).getText().toString();
        assertTrue(date, date.endsWith(new LunarCalendar(due).toString()));
        EventBus.getDefault().unregister(home);
        EventBus.getDefault().unregister(activity);
    }

    /** The launcher's tabs carry the adapter's titles and icons (the selected one's when chosen); each tap opens its page. */
    @Test
    public void tabsShowTitlesAndIconsAndOpenTheirPages() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        String[] titles = {"Home", "History", "Calculate", "iCity", "More"};
        Class<?>[] pages = {HomePageFragment.class, HistoryFragment.class, DateCalculateFragment.class, UserFragment.class, MoreFragment.class};
        assertEquals(titles.length, tabs.getTabCount());
        // Tabs are tapped from last to first, so every tap changes the selection, starting with a
        // move away from tab 0, the ViewPager's default item.
        for (int i = titles.length - 1; i >= 0; i--) {
            LauncherScreen.tap(tabs.getTabAt(i).view);
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertEquals(i, activity.viewPager.getCurrentItem());
            // instantiateItem returns the page at that position, and it must be an instance of the
            // matching fragment class.
            assertTrue(pages[i].isInstance(activity.viewPager.getAdapter().instantiateItem(activity.viewPager, i)));
            // getCurrent reads the drawable being shown. The tapped tab must show its selected
            // icon and the next tab, wrapping from 4 to 0, its plain one: at i = 1, tab 2 was
            // selected by the previous tap and must be back to its plain icon.
            assertEquals(MainViewPagerAdapter.tabSelectedIconIds[i], shadowOf(tabs.getTabAt(i).getIcon().getCurrent()).getCreatedFromResId());
            assertEquals(MainViewPagerAdapter.tabIconIds[(i + 1) % 5], shadowOf(tabs.getTabAt((i + 1) % 5).getIcon().getCurrent()).getCreatedFromResId());
        }
    }

    /** The launcher's menu switches the home list to a grid and back. */
    @Test
    public void menuSwitchesBetweenListAndGrid() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // With the style preference removed, the page starts in its default style, and the first
        // menu action must turn that into the grid.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(context.getString(R.string.key_list_style)).commit();
        MainActivity activity = launcherWithOneWorkEvent(context);
        HomePageFragment home = (HomePageFragment) activity.getSupportFragmentManager().getFragments().get(0);

        android.view.Menu menu = activity.getToolbar().getMenu();
        // performIdentifierAction returns true only when the item's action was handled.
        assertTrue(menu.performIdentifierAction(R.id.action_list_style, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.gridView.getVisibility());
        assertEquals(View.GONE, home.listView.getVisibility());
        // The grid's adapter holds the same single card.
        assertEquals(1, cards(home.gridView.getAdapter()).size());
        assertTrue(menu.performIdentifierAction(R.id.action_list_style, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.listView.getVisibility());
        // Switching back detaches the grid from the view tree rather than only hiding it.
        assertEquals(null, home.gridView.getParent());
        EventBus.getDefault().unregister(home);
        EventBus.getDefault().unregister(activity);
    }

    /** The launcher over one event, "Launch" in Work, once the home list shows its card. */
    static MainActivity launcherWithOneWorkEvent(Application context) throws Exception {
        shadowOf(context).checkActivities(true);
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateCateModel work = new RealmDateCateModel("Work", 1);
        RealmDateCateModel.saveSync(context, realm, work);
        RealmDateContentModel.saveSync(context, realm, event(work, 20, false, "Launch"));
        realm.close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) activity.getSupportFragmentManager().getFragments().get(0);
        awaitCards(home, 1);
        return activity;
    }

    /** A tap on the list's footer row, below the last card, opens no event. */
    @Test
    public void tapBelowTheLastCardOpensNoEvent() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.key_list_style), "StyleList").commit();
        MainActivity activity = launcherWithOneWorkEvent(context);
        HomePageFragment home = (HomePageFragment) activity.getSupportFragmentManager().getFragments().get(0);

        // The list has one footer view; at the last position, it is what the tap below hits.
        assertEquals(1, home.listView.getFooterViewsCount());
        // Drains every intent the launcher started while setting up, so the check below sees only
        // what the tap starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the launcher's own first screens
        }
        // Position getCount() - 1 is the footer, which comes after the single card.
        home.listView.performItemClick(home.listView, home.listView.getCount() - 1, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        EventBus.getDefault().unregister(home);
        EventBus.getDefault().unregister(activity);
    }

    /** The cards load in a background transaction; their result comes back through the main looper. */
    private static void awaitCards(HomePageFragment home, int count) throws InterruptedException {
        // Gives up without an error after 10 seconds, in which case the caller's next assertion
        // fails on the card count.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            // Reads the fragment's own adapter field, which may also hold rows that are not cards;
            // cards() filters those out.
            if (cards(home.adapter).size() == count) {
                return;
            }
        }
    }

    private static RealmDateContentModel event(RealmDateCateModel category, int daysFromToday, boolean pinned, String name) {
        Calendar due = Calendar.getInstance();
        // The time of day is not cleared, so the due time is the current instant moved by whole
        // days.
        due.add(Calendar.DATE, daysFromToday);
        return new RealmDateContentModel(category.getCategoryId(), 0, due.getTimeInMillis(), 0L,
                false, pinned, name, 0, 0);
    }

    /** The cards of the list, less its header and footer views. */
    private static List<DateCardItem> cards(ListAdapter adapter) {
        List<DateCardItem> cards = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof DateCardItem) {
                cards.add((DateCardItem) adapter.getItem(i));
            }
        }
        return cards;
    }

    private static List<String> titles(ListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (DateCardItem card : cards(adapter)) {
            titles.add(card.getTitle());
        }
        return titles;
    }

    /**
     * Varargs helpers build the expected lists, which are compared with List.equals against the
     * lists read from the adapter.
     */
    private static List<String> titles(String... titles) {
        return java.util.Arrays.asList(titles);
    }

    /**
     * The day count of each card, in adapter order.
     */
    private static List<Integer> days(ListAdapter adapter) {
        List<Integer> days = new ArrayList<>();
        for (DateCardItem card : cards(adapter)) {
            days.add(card.getDays());
        }
        return days;
    }

    private static List<Integer> days(Integer... days) {
        return java.util.Arrays.asList(days);
    }
}
