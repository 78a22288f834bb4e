/*
 * Stores two events, three and nine days out, and opens CalendarManagerActivity by its class. The
 * test waits for the event list to fill, taps the "Concert" row, then invokes the save menu item
 * directly. It then checks that the screen returned RESULT_OK and that the hidden-event set from
 * DarkModeChecker holds that one event's id.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.DarkModeChecker;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateContentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Collections;

/**
 * The calendar manager (opened by nothing in this version, so started by its class): unticking an
 * event and saving keeps that event, and only it, out of the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarManagerTest {

    @Test
    public void untickedEventIsSavedAsHidden() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).checkActivities(true);
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel.saveSync(context, realm, event(3, "Exam"));
        RealmDateContentModel.saveSync(context, realm, event(9, "Concert"));
        realm.close();

        // The ListView with id textTop holds the screen's event rows.
        CalendarManagerActivity screen = Robolectric.buildActivity(CalendarManagerActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.textTop);
        // Waits up to 10 s of wall time, checking every 50 ms, until three rows exist, which means
        // both stored events have arrived.
        for (long end = System.currentTimeMillis() + 10000;
                list.getAdapter().getCount() < 3 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(); // the events load off the main thread; row 0 is the header
        }
        // The row is found by its text and inflated straight from the adapter rather than taken
        // from the ListView's children. Tapping it is expected to untick the concert.
        int concert = LauncherScreen.position(list.getAdapter(), "Concert");
        View row = list.getAdapter().getView(concert, null, list);
        LauncherScreen.tap(row);
        // Save is triggered through onOptionsItemSelected with a RoboMenuItem, so no options menu
        // needs to be inflated.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.save));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String concertId = ((DateCardItem) list.getAdapter().getItem(concert)).getEventId();
        // Comparing with a singleton set proves the concert is hidden and the exam is not.
        assertEquals(Collections.singleton(concertId), DarkModeChecker.getHiddenEventIds(context));
    }

    /**
     * Builds an unsaved event due at the start of the day that lies the given number of days after
     * today. For example, 3 clears the current time of day and then adds three dates.
     */
    private static RealmDateContentModel event(int daysFromToday, String name) {
        Calendar due = Calendar.getInstance();
        AppHelper.clearTimeOfDay(due);
        due.add(Calendar.DATE, daysFromToday);
        return new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, name, 0, 0);
    }
}
