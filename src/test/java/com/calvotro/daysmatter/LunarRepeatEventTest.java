/*
 * Walks the event editor as a user would. From MainActivity's add button it builds each
 * EditActivity by hand from the started intent. In the first it fills the title, turns on the
 * lunar switch, scrolls the date picker's three wheels, chooses a yearly repeat and saves. The
 * second event is saved with only a title. The editors are then destroyed, the launcher is
 * restarted and the home list is polled until both cards show. The expected day count comes from
 * AppHelper.daysBetween on the date the test chose.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;
import com.calvotro.daysmatter.ui.views.CSPickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A new user adds, from the launcher, an event on a lunar date of an earlier year that repeats
 * every year (lunar switch, the lunar date picker, the repeat picker) and a plain one; the list
 * shows both with their day counts, the lunar one counting to this year's lunar anniversary.
 */
@RunWith(RobolectricTestRunner.class)
public class LunarRepeatEventTest {

    /**
     * Before each test, starts of undeclared activities are made to fail, stored events are
     * cleared and clicks are enabled.
     */
    @Before
    public void noEventsYet() throws ReflectiveOperationException {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.clearEvents();
        LauncherScreen.enableClicks();
    }

    @Test
    public void lunarYearlyEventCountsToThisYearsAnniversary() throws Exception {
        // Picks a target 10 days ahead, then moves forward one day at a time until its lunar date
        // is outside a leap month and at most day 29. That way the same month and day can also be
        // picked three lunar years back.
        Calendar anniversary = Calendar.getInstance();
        anniversary.add(Calendar.DATE, 10);
        LunarCalendar lunar = new LunarCalendar(anniversary);
        while (lunar.isLeap || lunar.day > 29) {
            anniversary.add(Calendar.DATE, 1);
            lunar = new LunarCalendar(anniversary);
        }

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        EditActivity editor = openEditor(main);
        ((EditText) editor.findViewById(R.id.textTitle)).setText("Grandma's birthday");
        // The switch is clicked before the date item, and the wheel rows set below are taken as
        // lunar month, day and year.
        editor.findViewById(R.id.switchIsLunarCalendar).performClick();
        LauncherScreen.click(editor.findViewById(R.id.itemDueDate));
        // The date picker is the content view of the most recent popup window.
        DatePickerView picker = (DatePickerView) latestPopup().getContentView();
        // Lets the popup lay out first. In the month wheel, a leap month of the chosen year takes
        // a row of its own, so later months sit one row down: with leap month 4 and target month
        // 6, the row is 6 - 1 + 1 = 6.
        ShadowLooper.idleMainLooper();
        // the lunar month and day of this year's anniversary, three lunar years back
        settle(picker.binding.secondPicker, lunar.month - 1 + (LunarCalendar.getLeapMonth(lunar.year - 3) != 0
                && LunarCalendar.getLeapMonth(lunar.year - 3) < lunar.month ? 1 : 0));
        // Wheel rows are zero-based: day d is row d - 1, and the year wheel counts from 1900, so
        // for a target in lunar 2024 the year row is 2024 - 3 - 1900 = 121.
        settle(picker.binding.firstPicker, lunar.day - 1);
        settle(picker.binding.thirdPicker, lunar.year - 3 - 1900);
        // The picker is dismissed only once all three wheels have come to rest.
        latestPopup().dismiss();

        LauncherScreen.click(editor.findViewById(R.id.itemRepeat));
        PopupWindow repeat = latestPopup();
        ListView every = (ListView) repeat.getContentView().findViewById(R.id.listViewPicker0);
        ListView unit = (ListView) repeat.getContentView().findViewById(R.id.listViewPicker1);
        every.performItemClick(every, 3, 3);   // every 1
        unit.performItemClick(unit, 4, 4);     // year (the lunar list has no week)
        repeat.dismiss();
        LauncherScreen.click(editor.findViewById(R.id.buttonSave));

        // A second editor from the same launcher, with only the title set.
        editor = openEditor(main);
        ((EditText) editor.findViewById(R.id.textTitle)).setText("Dentist");
        LauncherScreen.click(editor.findViewById(R.id.buttonSave));

        // Each editor built by openEditor is torn down before the launcher comes back.
        for (ActivityController<EditActivity> editing : editors) {
            editing.pause().stop().destroy();
        }
        // Brings the stopped launcher back to the foreground before its home page is polled.
        main.restart().start().resume();
        HomePageFragment home = (HomePageFragment) main.get().getSupportFragmentManager().getFragments().get(0);
        List<String> cards = new ArrayList<>();
        // Polls for up to 10 seconds, idling the main looper every 50 ms, and records the title
        // and day count of each card row, skipping rows that are not cards.
        for (long end = System.currentTimeMillis() + 10000; cards.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            cards.clear();
            for (int i = 0; i < home.listView.getAdapter().getCount(); i++) {
                if (home.listView.getAdapter().getItem(i) instanceof DateCardItem) {
                    DateCardItem card = (DateCardItem) home.listView.getAdapter().getItem(i);
                    cards.add(card.getTitle() + " " + card.getDays());
                }
            }
        }
        main.pause().stop().destroy();
        // The expected count is taken with the same AppHelper.daysBetween between the chosen
        // anniversary and today. Dentist, saved with no date chosen, is expected first at 0 days.
        long days = AppHelper.daysBetween(anniversary, Calendar.getInstance());
        assertEquals(List.of("Dentist 0", "Grandma's birthday " + days), cards);
    }

    /**
     * Every editor controller this test opens, kept so each one can be destroyed at the end.
     */
    private final List<ActivityController<EditActivity>> editors = new ArrayList<>();

    /**
     * Clicks the launcher's add button and takes the intent that Robolectric recorded instead of
     * starting it. It then builds and sets up an EditActivity from that intent.
     */
    private EditActivity openEditor(ActivityController<MainActivity> main) {
        ShadowLooper.idleMainLooper();
        LauncherScreen.click(main.get().findViewById(R.id.btn_add_now));
        Intent edit = shadowOf(main.get()).getNextStartedActivity();
        // Only the first editor pauses and stops the launcher, which then stays stopped until the
        // test restarts it.
        if (editors.isEmpty()) {
            main.pause().stop();
        }
        editors.add(Robolectric.buildActivity(EditActivity.class, edit).setup());
        return editors.get(editors.size() - 1).get();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Scrolls a wheel of the date picker to a row and lets it come to rest, as a finger's fling does. */
    private static void settle(CSPickerView wheel, int position) {
        // Three seconds of main-looper time lets the smooth scroll and any settling finish on the
        // row.
        wheel.smoothScrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @After
    public void forgetProcessState() throws ReflectiveOperationException {
        // Clicks are enabled again and process state is dropped, so the next test starts clean.
        LauncherScreen.enableClicks();
        LauncherScreen.forgetProcessState();
    }
}
