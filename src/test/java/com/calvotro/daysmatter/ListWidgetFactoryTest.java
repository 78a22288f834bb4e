/*
 * Drives the list widget's RemoteViews factory the way a launcher host would. Events are saved to
 * Realm, a widget is created through ShadowAppWidgetManager, and WidgetRemoteViewService is asked
 * for a factory with an intent that carries the widget id. One test checks the row count and each
 * row's name and day text. The other calls onDataSetChanged and getCount on a separate thread and
 * expects the row to be counted as soon as the refresh returns.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.service.WidgetRemoteViewService;
import com.calvotro.daysmatter.ui.widget.ListEventWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * A list widget placed on the home screen: its list is filled by the RemoteViews factory the
 * widget names, which yields a row for each of the two stored events.
 */
@RunWith(RobolectricTestRunner.class)
public class ListWidgetFactoryTest {

    /**
     * Clears stored events so that only the ones each test saves are counted.
     */
    @Before
    public void noEventsYet() throws Exception {
        LauncherScreen.clearEvents();
    }

    @Test
    public void factoryYieldsBothEvents() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        // Two events, 5 and 40 days ahead; the rows are expected in that order.
        RealmDateContentModel.saveSync(context, realm, event(5, "Dentist"));
        RealmDateContentModel.saveSync(context, realm, event(40, "Holiday"));
        realm.close();

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The id of a new widget placed on the home screen, which goes into the factory's intent
        // as EXTRA_APPWIDGET_ID.
        int widgetId = widgets.createWidget(ListEventWidget.class, R.layout.widget_layout);
        // the adapter intent ListEventWidget sets on its list (setRemoteAdapter), for the host
        Intent adapterIntent = IntentHelper.intentWithExtra(context, WidgetRemoteViewService.class,
                AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

        // what the launcher's host does with the list's adapter intent
        RemoteViewsService service = Robolectric.setupService(WidgetRemoteViewService.class);
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(adapterIntent);
        // Same order as the host: onCreate once, then onDataSetChanged before any row is read.
        factory.onCreate();
        factory.onDataSetChanged();
        // Waits up to 10 seconds, idling the main looper every 50 ms, in case the load completes
        // through posted work.
        for (long end = System.currentTimeMillis() + 10000; factory.getCount() < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }

        assertEquals(2, factory.getCount());
        String[][] expected = {{"Dentist", "5"}, {"Holiday", "40"}};
        for (int i = 0; i < expected.length; i++) {
            // Each RemoteViews row is inflated against a new FrameLayout parent so that its text
            // views can be read.
            View row = factory.getViewAt(i).apply(context, new FrameLayout(context));
            String name = ((TextView) row.findViewById(R.id.eventName)).getText().toString();
            // The name only has to contain the title, so the row may add text around it; the day
            // text must be exactly the bare count.
            assertTrue(name, name.contains(expected[i][0]));
            assertEquals(expected[i][1], ((TextView) row.findViewById(R.id.tv_day_text)).getText().toString());
        }
    }

    @Test
    public void rowsAreReadyWhenRefreshReturns() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel.saveSync(context, realm, event(7, "Exam"));
        realm.close();
        int widgetId = shadowOf(AppWidgetManager.getInstance(context)).createWidget(ListEventWidget.class, R.layout.widget_layout);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(WidgetRemoteViewService.class)
                .onGetViewFactory(IntentHelper.intentWithExtra(context, WidgetRemoteViewService.class,
                        AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // the host refreshes and then counts the rows on its own binder thread
        int[] count = new int[1];
        // The refresh and the count run on one other thread with no main-looper idling, so the row
        // must exist when onDataSetChanged returns, not later.
        Thread binder = new Thread(() -> {
            factory.onDataSetChanged();
            count[0] = factory.getCount();
        });
        binder.start();
        // If the thread is still running after 10 seconds, count[0] stays 0 and the assertion
        // fails.
        binder.join(10000);
        assertEquals(1, count[0]);
    }

    private static RealmDateContentModel event(int daysFromToday, String name) {
        Calendar due = Calendar.getInstance();
        // The due time starts at midnight today, so adding daysFromToday gives a whole-day count:
        // an event 5 days ahead shows as 5.
        AppHelper.clearTimeOfDay(due);
        due.add(Calendar.DATE, daysFromToday);
        // Only the due time and the name vary between events; the other constructor values are
        // fixed.
        return new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, name, 0, 0);
    }
}
