/*
 * Saves events straight into the realm, opens the launcher or taps its first card through
 * LauncherScreen, and builds DetailActivity by hand from the resulting intent. The tests check the
 * detail's title and day count, paging to the next event, the big-days view, the paging of big
 * dates, and child events when the background file is missing. Views inside a RecyclerView are
 * measured and laid out at 1080 pixels wide by hand, since nothing lays them out otherwise.
 * pageTexts reads the current pager page through the pager adapter.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvotro.daysmatter.models.BigDateModel;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.EventStyleSheetModel;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Tapping an event in the launcher's list opens its detail with its title and day count. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {

    /** No events stored, the card cache empty (tests share one JVM), the first start past. */
    @Before
    public void noEventsYet() {
        // Robolectric then throws on intents whose target activity cannot be resolved.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.clearEvents();
    }

    @Test
    public void tappingAnEventShowsItsDetail() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The realm is closed explicitly before the launcher opens its own.
        RealmInstance realm = RealmInstance.getDefaultInstance();
        Calendar due = Calendar.getInstance();
        // 42 days ahead, so the detail must show a text that is exactly "42".
        due.add(Calendar.DATE, 42);
        RealmDateContentModel.saveSync(context, realm, new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L,
                false, false, "Concert", 0, 0));
        realm.close();


        Intent detail = LauncherScreen.tapFirstCard();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        // Runs the detail's posted work before its view tree is read.
        ShadowLooper.idleMainLooper();

        List<String> texts = new ArrayList<>();
        LauncherScreen.collect(activity.getWindow().getDecorView(), texts);
        String screen = String.join("\n", texts);
        assertTrue(screen, texts.stream().anyMatch(t -> t.contains("Concert")));
        assertTrue(screen, texts.contains("42"));
    }

    /** In the detail, a swipe to the next page shows the list's next event (the pager's page listener). */
    @Test
    public void swipingShowsTheNextEvent() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel.saveSync(context, realm, event(42, "Concert"));
        // Two events, 42 and 50 days ahead; the test expects Concert on the first page and Trip on
        // the second.
        RealmDateContentModel.saveSync(context, realm, event(50, "Trip"));
        realm.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().getFragments().get(0);
        // Waits up to 10 seconds for both rows to load before tapping.
        for (long end = System.currentTimeMillis() + 10000;
                home.adapter.getCount() < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        home.listView.performItemClick(home.listView, 1, 1);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(pageTexts(activity).toString(), pageTexts(activity).stream().anyMatch(t -> t.contains("Concert")));

        // Moving the pager to page 1 is what fires its page listener, which must update
        // eventPosition.
        activity.layoutHolder.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.eventPosition);
        List<String> texts = pageTexts(activity);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Trip")));
        // An exact "50" shows that the page is Trip's own count and not Concert's.
        assertTrue(texts.toString(), texts.contains("50"));
        // the launcher's page stops hearing the app's refresh messages (EventBus outlives the test)
        EventBus.getDefault().unregister(home);
    }

    /** The detail's big-day button turns its card to the event's big dates. */
    @Test
    public void bigDayButtonShowsTheBigDates() throws Exception {
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel.saveSync(RuntimeEnvironment.getApplication(), realm, event(42, "Concert"));
        realm.close();
        // tapFirstCard returns the detail intent the launcher started for the first card.
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, LauncherScreen.tapFirstCard()).setup().get();
        ShadowLooper.idleMainLooper();
        // get() throws NoSuchElementException if the detail holds no DateDetailFragment.
        DateDetailFragment card = (DateDetailFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DateDetailFragment).findFirst().get();

        LauncherScreen.tap(card.binding.layoutB);
        // The title reads "Big days of " followed by the event's name.
        assertEquals("Big days of Concert", ((TextView) card.cardView.findViewById(R.id.title)).getText().toString());
        RecyclerView list = card.cardView.findViewById(R.id.list_big_date);
        // Measuring at exactly 1080 wide and at most 1920 high, then laying out, makes the
        // RecyclerView create its rows; without this getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> row = new ArrayList<>();
        LauncherScreen.collect(list.getChildAt(0), row);
        // a big date's name, its date, its day count and the unit
        assertEquals(row.toString(), 4, row.size());
    }

    /** A countdown's next page of big days (LoadMoreScrollListener) repeats none of the first page's. */
    @Test
    public void nextPageOfBigDaysRepeatsNoCountdown() {
        Application context = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel concert = event(150, "Concert");
        RealmDateContentModel.saveSync(context, realm, concert);
        // The card is built from the stored copy read back by id, so it has whatever the save
        // filled in.
        DateCardItem card = DateCardUtils.toDateCardItem(RealmDateContentModel.getModelByIdNotManaged(realm, concert.getEventId()));
        realm.close();

        List<Long> firstPage = new ArrayList<>();
        // Page 0 of the big dates; page 1 follows, both built with the same false flag.
        for (BigDateModel big : DateCardUtils.buildBigDateModels(context, card, 0, false)) {
            // Dates are compared as epoch milliseconds, not as model objects.
            firstPage.add(big.getDate().getTimeInMillis());
        }
        for (BigDateModel big : DateCardUtils.buildBigDateModels(context, card, 1, false)) {
            // The big date's title is the failure message, naming the repeated entry.
            assertFalse(big.getTitle(), firstPage.contains(big.getDate().getTimeInMillis()));
        }
    }

    /** An event whose background picture file is gone still lists its child events in the detail. */
    @Test
    public void missingBackgroundStillListsTheChildEvents() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel wedding = event(42, "Wedding");
        RealmDateContentModel.saveSync(context, realm, wedding);
        // Rings is saved as the wedding's child through its event id.
        realm.executeTransaction(new SaveEventTransaction(context, event(50, "Rings"), wedding.getEventId(), false));
        // The background record points at a path in the files directory where nothing was written.
        RealmBackgroundImageModel.saveSync(context, realm, new RealmBackgroundImageModel(wedding.getEventId(),
                new File(context.getFilesDir(), "gone.png").getPath(), new EventStyleSheetModel()), false);
        realm.close();

        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, LauncherScreen.tapFirstCard()).setup().get();
        ShadowLooper.idleMainLooper();
        DateDetailFragment card = (DateDetailFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DateDetailFragment).findFirst().get();
        // The same measure and layout as above, so the child rows exist before their texts are
        // collected.
        RecyclerView entries = card.binding.recyclerView;
        entries.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        entries.layout(0, 0, 1080, entries.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        LauncherScreen.collect(entries, texts);
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Rings")));
    }

    /** The texts of the page the detail's pager shows. */
    private static List<String> pageTexts(DetailActivity activity) {
        ViewPager pager = activity.layoutHolder.viewPager;
        // instantiateItem returns the fragment for the current position, either existing or newly
        // added.
        Fragment page = (Fragment) activity.pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
        // finishUpdate commits the adapter's pending fragment transaction, so the page's view
        // exists before it is read.
        activity.pagerAdapter.finishUpdate(pager);
        List<String> texts = new ArrayList<>();
        LauncherScreen.collect(page.getView(), texts);
        return texts;
    }

    private static RealmDateContentModel event(int daysFromToday, String name) {
        Calendar due = Calendar.getInstance();
        // Unlike the widget test's helper, the time of day is kept, so the due date is the current
        // time plus the given number of days.
        due.add(Calendar.DATE, daysFromToday);
        return new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, name, 0, 0);
    }
}
