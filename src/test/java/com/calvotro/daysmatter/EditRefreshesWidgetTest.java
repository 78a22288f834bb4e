/*
 * Checks that a title edit reached from a home-screen widget shows on that widget and is announced
 * to the list and grid widgets. Robolectric's ShadowAppWidgetManager hosts and renders the
 * widgets. The WidgetHost shadow replaces notifyAppWidgetViewDataChanged and records, in a static
 * map, the view id each widget id was told about. The test saves two events and pins one to a
 * single-event widget through preferences keyed by widget id. It then drives the widget tap, the
 * detail, its edit menu and the editor's save by hand, and finally reads the widget's view and the
 * recorded notifications.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.widget.GridEventWidget;
import com.calvotro.daysmatter.ui.widget.ListEventWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventSmallWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A widget shows one of two events; tapping it opens the event's detail, whose edit menu opens the
 * editor; a new title saved there is on the widget at once, and list and grid widgets are told their rows changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditRefreshesWidgetTest.WidgetHost.class)
public class EditRefreshesWidgetTest {

    @Before
    public void noEventsYet() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.clearEvents();
    }

    @After
    public void forgetWidgetHelper() {
        SingleEventWidget.helper = null; // holds this test's application
    }

    @Test
    public void savedEditShowsOnTheWidget() {
        Application context = RuntimeEnvironment.getApplication();
        // This realm is closed explicitly before any screen or widget opens its own.
        RealmInstance realm = RealmInstance.getDefaultInstance();
        // The trip is kept so its event id can be written to the widget's preferences.
        RealmDateContentModel trip = event(12, "Trip");
        RealmDateContentModel.saveSync(context, realm, trip);
        // A second event means the widget has to show the pinned event, not merely the only one
        // stored.
        RealmDateContentModel.saveSync(context, realm, event(3, "Party"));
        realm.close();

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // createWidget gives a new widget id and renders the provider's initial layout for it.
        int widgetId = widgets.createWidget(SingleEventSmallWidget.class, R.layout.single_widget_no_events);
        // The key is the widget id as a string and the value the event id; commit() writes
        // synchronously, so the provider can read it at once.
        SingleEventWidget.getWidgetPreferences(context).edit()
                .putString(String.valueOf(widgetId), trip.getEventId()).commit();
        // as the system delivers it: to this provider alone (Robolectric's sendBroadcast matches by action only)
        new SingleEventSmallWidget().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(context, SingleEventSmallWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        // Runs any update work the provider posted before the title is read.
        ShadowLooper.idleMainLooper();
        View widget = widgets.getViewFor(widgetId);
        assertEquals("Trip", ((TextView) widget.findViewById(R.id.title)).getText().toString());
        // The list and grid widgets are created after the single widget is checked.
        int listId = widgets.createWidget(ListEventWidget.class, R.layout.widget_layout);
        int gridId = widgets.createWidget(GridEventWidget.class, R.layout.widget_layout);
        // The static map is cleared so only notifications caused by the edit count, not those from
        // creating widgets or from another test.
        WidgetHost.changed.clear();

        // Tapping the widget's background fires its click intent, which Robolectric records on the
        // application.
        widget.findViewById(R.id.layout_bg).performClick();
        Intent detailIntent = shadowOf(context).getNextStartedActivity();
        ActivityController<DetailActivity> showing = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup();
        DetailActivity detail = showing.get();
        ShadowLooper.idleMainLooper();
        // The menu handler is called directly with a RoboMenuItem, without a real menu.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
        Intent editIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editIntent.getComponent().getClassName());

        ActivityController<EditActivity> editing = Robolectric.buildActivity(EditActivity.class, editIntent).setup();
        EditActivity editor = editing.get();
        ((EditText) editor.findViewById(R.id.textTitle)).setText("Trip to Porto");
        editor.findViewById(R.id.buttonSave).performClick();
        // Runs the save's posted work, including the widget updates, before the screens close.
        ShadowLooper.idleMainLooper();
        editing.pause().stop().destroy(); // the screens close their realms
        showing.pause().stop().destroy();

        // The view is fetched again so the assertion reads what the manager holds after the edit's
        // update.
        widget = widgets.getViewFor(widgetId);
        assertEquals("Trip to Porto", ((TextView) widget.findViewById(R.id.title)).getText().toString());
        // The count stays "12" because only the title changed.
        assertEquals("12", ((TextView) widget.findViewById(R.id.days)).getText().toString());
        // the list and grid widgets are told that their collection view's rows changed
        assertEquals(Integer.valueOf(R.id.cards), WidgetHost.changed.get(listId));
        assertEquals(Integer.valueOf(R.id.cards), WidgetHost.changed.get(gridId));
    }

    /** The home screen's widget host: which collection view of each widget the app says changed. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        /**
         * The map is static because Robolectric creates the shadow itself and the test has no
         * reference to it. A later notification for the same widget id overwrites the earlier view
         * id.
         */
        static final Map<Integer, Integer> changed = new HashMap<>();

        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
            // Each widget id in the call is recorded with the same view id.
            for (int id : appWidgetIds) {
                changed.put(id, viewId);
            }
        }
    }

    private static RealmDateContentModel event(int daysFromToday, String name) {
        Calendar due = Calendar.getInstance();
        // The time of day is cleared before the days are added, so the due date is midnight and
        // the widget's count reads exactly "12".
        AppHelper.clearTimeOfDay(due);
        due.add(Calendar.DATE, daysFromToday);
        return new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, name, 0, 0);
    }
}
