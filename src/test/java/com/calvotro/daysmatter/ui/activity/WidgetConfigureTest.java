/*
 * Places a SingleEvent4x2Widget through the shadow AppWidgetManager. The test then starts the
 * configure activity with the configure action and widget id a host would send. Once the
 * asynchronously loaded list holds both events, it picks "Concert" by title and taps save. It
 * checks that the screen finished with RESULT_OK, then reads the widget's rendered view from the
 * shadow manager. The event helper makes due dates a whole number of days from today, so the shown
 * day count is exact.
 */
package com.calvotro.daysmatter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.LauncherScreen;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.widget.SingleEvent4x2Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * Placing a 4x2 single-event widget: the host starts the configure screen its xml names with the
 * widget id, the user taps one of two events and saves, and the widget shows that event.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigureTest {

    @Test
    public void configuringPlacesTheChosenEvent() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).checkActivities(true);
        RealmInstance realm = RealmInstance.getDefaultInstance();
        // Exam is due in 30 days and Concert in 7; both are stored before the configure screen
        // opens.
        RealmDateContentModel.saveSync(context, realm, event(30, "Exam"));
        RealmDateContentModel.saveSync(context, realm, event(7, "Concert"));
        realm.close();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // Creates the widget with the unset layout and returns the id the configure intent must
        // carry.
        int widgetId = widgets.createWidget(SingleEvent4x2Widget.class, R.layout.widget_single_unset);

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(context, SingleEventWidgetConfigureActivity.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        SingleEventWidgetConfigureActivity screen =
                Robolectric.buildActivity(SingleEventWidgetConfigureActivity.class, configure).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // Polls until both events are in the adapter or ten seconds pass.
        for (long end = System.currentTimeMillis() + 10000;
                list.getAdapter().getCount() < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(); // the events load off the main thread
        }
        // Finds the row by title, so the test does not depend on the list's ordering.
        int concert = LauncherScreen.position(list.getAdapter(), "Concert");
        // Clicks with a row view built by the adapter's getView, using the position as the id.
        list.performItemClick(list.getAdapter().getView(concert, null, list), concert, concert);
        LauncherScreen.tap(screen.findViewById(R.id.configure_save));

        assertTrue(screen.isFinishing());
        // A result of RESULT_OK tells the host the widget was configured.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        View view = widgets.getViewFor(widgetId);
        String title = ((TextView) view.findViewById(R.id.widget_single_title)).getText().toString();
        // Allows extra text after the event name, and reports the actual title on failure.
        assertTrue(title, title.startsWith("Concert"));
        // Concert is due seven days after today, so the widget shows 7.
        assertEquals("7", ((TextView) view.findViewById(R.id.widget_single_days)).getText().toString());
    }

    private static RealmDateContentModel event(int daysFromToday, String name) {
        Calendar due = Calendar.getInstance();
        // The time of day is cleared before the offset is added. A daysFromToday of 7 then gives
        // exactly seven days ahead, with no partial day to round.
        AppHelper.clearTimeOfDay(due);
        due.add(Calendar.DATE, daysFromToday);
        return new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, name, 0, 0);
    }
}
