/*
 * Contains two tests, both of which save events through RealmInstance and close it before any
 * screen reads the store. The first saves events 3 and 40 days ahead and loads every date card
 * into a CustomCalendarView hosted by a bare ComponentActivity. It scrolls to each event's month
 * and collects every event chip in the grid as "day-number title". It then clicks the Dentist cell
 * and follows the started ListDetailActivity to its single row. The second saves two cards 37 days
 * apart in one category, starts CalendarDetailActivity for the earlier date and checks that its
 * list holds that card alone.
 */
package com.calvotro.daysmatter.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.CalendarDetailActivity;
import com.calvotro.daysmatter.ui.activity.ListDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The calendar marks the days of two stored events with their titles; tapping a marked day opens
 * ListDetailActivity for that date, which lists that day's event. Nothing in this version hosts
 * the calendar view, so the test puts it in an activity and hands it the stored events.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarMarksEventsTest {

    @Test
    public void marksBothEventDaysAndOpensTheDay() throws Exception {
        // With this flag, starting an activity missing from the manifest fails instead of being
        // recorded silently.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Application app = RuntimeEnvironment.getApplication();
        LocalDate dentist = LocalDate.now().plusDays(3);
        // The two dates are 37 days apart, more than any month's length, so they fall in different
        // months and each scroll shows a different grid.
        LocalDate holiday = LocalDate.now().plusDays(40);
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel.saveSync(app, realm, event(dentist, "Dentist"));
        RealmDateContentModel.saveSync(app, realm, event(holiday, "Holiday"));
        realm.close();

        ComponentActivity host = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        CustomCalendarView calendar = new CustomCalendarView(host, null);
        host.setContentView(calendar);
        calendar.loadMonths(new ArrayList<>(DateCardUtils.loadAllDateCards(app)), true);

        // LinkedHashMap keeps insertion order, so the key list below also asserts that the Dentist
        // month is scanned first. A cell seen in both scans overwrites its own key instead of
        // being counted twice.
        Map<String, View> marked = new LinkedHashMap<>();
        for (LocalDate day : new LocalDate[] {dentist, holiday}) {
            calendar.scrollToMonth(YearMonth.from(day), false);
            // Idling lets the RecyclerView lay out the month just scrolled to, so its children are
            // that month's cells.
            ShadowLooper.idleMainLooper();
            RecyclerView grid = calendar.findViewById(R.id.calendar_grid);
            // Only attached grid children are scanned. A cell without an eventContainer is skipped
            // by the null check in the inner loop.
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                ViewGroup chips = cell.findViewById(R.id.eventContainer);
                for (int c = 0; chips != null && c < chips.getChildCount(); c++) {
                    String dayNumber = ((TextView) cell.findViewById(R.id.dayNumber)).getText().toString();
                    marked.put(dayNumber + " " + ((TextView) chips.getChildAt(c)).getText(), cell);
                }
            }
        }
        String dentistMark = dentist.getDayOfMonth() + " Dentist";
        // Exactly these two marks, in this order. For example, if today is the 10th, the first key
        // is "13 Dentist".
        assertEquals(List.of(dentistMark, holiday.getDayOfMonth() + " Holiday"), new ArrayList<>(marked.keySet()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The map's value is the cell view itself, so the click goes to the whole day cell rather
        // than to a chip.
        marked.get(dentistMark).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ListDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The DATE extra is compared with LocalDate.toString, which is ISO year-month-day.
        assertEquals(dentist.toString(), opened.getStringExtra("DATE"));

        ActivityController<ListDetailActivity> detail = Robolectric.buildActivity(ListDetailActivity.class, opened).setup();
        ListView list = detail.get().findViewById(R.id.list_view);
        // Waits up to 10 s for an adapter and a laid-out row. The sleep sits in the loop's update
        // clause, so the condition is tested once before the first pause.
        for (long end = System.currentTimeMillis() + 10000;
                (list.getAdapter() == null || list.getChildCount() == 0) && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        // One row only: the Holiday event, 37 days later, must not appear on the Dentist day.
        assertEquals(1, list.getAdapter().getCount());
        String row = ((TextView) list.getChildAt(0).findViewById(R.id.date_card_small_title)).getText().toString();
        assertTrue(row, row.contains("Dentist"));
        detail.pause().stop().destroy();
    }

    @Test
    public void dayPageListsThatDaysCardsOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        LocalDate vet = LocalDate.now().plusDays(200);
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateCateModel life = new RealmDateCateModel("Life", 1);
        // Saved first, so getCategoryId below returns the id the two events are filed under.
        RealmDateCateModel.saveSync(app, realm, life);
        RealmDateContentModel.saveSync(app, realm, event(vet, "Vet", life.getCategoryId()));
        // Concert shares Vet's category but falls 37 days later. It must be missing from the day
        // page, which shows the page filters by date and not only by category.
        RealmDateContentModel.saveSync(app, realm, event(vet.plusDays(37), "Concert", life.getCategoryId()));
        realm.close();

        // Nothing in this version opens the day page: it is started with the extras its onCreate reads.
        Intent open = new Intent(app, CalendarDetailActivity.class).putExtra("EXTRA_CLICKED_DATE", vet)
                .putExtra("EXTRA_CATEGORY_ID", life.getCategoryId());
        ActivityController<CalendarDetailActivity> day = Robolectric.buildActivity(CalendarDetailActivity.class, open).setup();
        ListView list = day.get().findViewById(R.id.recyclerView);
        // Waits up to 10 s until the adapter exists and holds at least one item. Items are read
        // from the adapter, so laid-out rows are not needed.
        for (long end = System.currentTimeMillis() + 10000;
                (list.getAdapter() == null || list.getAdapter().getCount() == 0) && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(((DateCardItem) list.getAdapter().getItem(i)).getTitle()));
        }
        assertEquals(titles.toString(), 1, titles.size());
        assertTrue(titles.toString(), titles.get(0).contains("Vet"));
        day.pause().stop().destroy();
    }

    private static RealmDateContentModel event(LocalDate day, String name) {
        return event(day, name, null);
    }

    private static RealmDateContentModel event(LocalDate day, String name, String categoryId) {
        // Midnight at the start of the day in the JVM's default zone, in epoch milliseconds.
        long due = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return new RealmDateContentModel(categoryId, 1, due, 0L, false, false, name, 0, 0);
    }
}
