/*
 * Saves an event due 12 days after today's midnight and creates a Robolectric widget for
 * SingleEventSmallWidget. It stores the widget-to-event link in the widget preferences under the
 * widget id, as a string. It then hands the provider an APPWIDGET_UPDATE intent directly and reads
 * the title and day count from the view Robolectric holds for that widget. The @After step clears
 * the static helper so no later test sees this test's application.
 */
package com.calvotro.daysmatter.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.SingleEventWidget;
import com.calvotro.daysmatter.models.RealmDateContentModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * A single-event widget bound to a stored event shows its title and day count once Android sends
 * the manifest's provider APPWIDGET_UPDATE.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleEventWidgetTest {

    /**
     * Runs after every test, including a failing one, so the static helper never outlives this
     * test's application.
     */
    @After
    public void forgetWidgetHelper() {
        SingleEventWidget.helper = null; // holds this test's application
    }

    @Test
    public void updateBroadcastPutsEventTitleAndDaysInWidget() {
        Application context = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        Calendar day = Calendar.getInstance();
        AppHelper.clearTimeOfDay(day);
        // Clearing the time of day first puts the due time exactly 12 days after today's midnight,
        // which the asserted "12" relies on.
        day.add(Calendar.DATE, 12);
        RealmDateContentModel event = new RealmDateContentModel(null, 1, day.getTimeInMillis(), 0L,
                false, false, "Trip to Lisbon", 0, 0);
        RealmDateContentModel.saveSync(context, realm, event);
        realm.close();

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // The widget starts out with the no-events layout; the provider's update must replace its
        // contents.
        int widgetId = widgets.createWidget(SingleEventSmallWidget.class, R.layout.single_widget_no_events);
        // what the configure screen stores: the widget's event
        SingleEventWidget.getWidgetPreferences(context).edit()
                .putString(String.valueOf(widgetId), event.getEventId()).commit();

        // as the system delivers it: to this provider alone (Robolectric's sendBroadcast matches by action only)
        new SingleEventSmallWidget().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(context, SingleEventSmallWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        // Runs anything the provider posted to the main looper before the widget's view is read.
        ShadowLooper.idleMainLooper();

        // getViewFor returns the view with the updates applied so far.
        View view = widgets.getViewFor(widgetId);
        assertEquals("Trip to Lisbon", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("12", ((TextView) view.findViewById(R.id.days)).getText().toString());
    }
}
