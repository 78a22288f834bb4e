/*
 * Tests the single-event widget's configure flow and the manifest's widget providers. Events are
 * saved to the default realm, a widget is created through ShadowAppWidgetManager, and
 * SingleEventConfigureActivity is started with an ACTION_APPWIDGET_CONFIGURE intent carrying the
 * widget id. A list item click then picks an event, and the widget's inflated view is read for its
 * title and day count. Before each test, stored events are cleared and activity checks are turned
 * on. Afterwards, SingleEventWidget.helper and LauncherScreen's process state are reset.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.SingleEventConfigureActivity;
import com.calvotro.daysmatter.ui.widget.GridEventWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventBigWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventMiddleWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Placing a middle-size single-event widget: the launcher opens the provider's configure screen,
 * the user picks one of two stored events, and the widget then shows that event's title and days.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleEventConfigureTest {

    @Before
    public void noEventsYet() throws Exception {
        // With checkActivities on, Robolectric throws when an activity is started from an intent
        // that no manifest activity resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.clearEvents();
    }

    @After
    public void forgetWidgetHelper() {
        SingleEventWidget.helper = null; // holds this test's application
        LauncherScreen.forgetProcessState();
    }

    @Test
    public void pickingAnEventPutsItInTheWidget() {
        Application context = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        // Exam falls due in 30 days and Concert in 7; both are saved before the configure screen
        // opens, so its list shows both.
        RealmDateContentModel.saveSync(context, realm, event(30, "Exam"));
        RealmDateContentModel.saveSync(context, realm, event(7, "Concert"));
        realm.close();

        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager widgets = shadowOf(manager);
        // The widget starts out with the no-events layout until configuration updates it.
        int widgetId = widgets.createWidget(SingleEventMiddleWidget.class, R.layout.single_widget_no_events);
        Bundle size = new Bundle(); // what the launcher reports for a 3x2-cell widget
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 180);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 180);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 140);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 140);
        // Minimum and maximum are equal, so the reported size is fixed at 180 by 140 dp.
        manager.updateAppWidgetOptions(widgetId, size);

        // the launcher starts the configure activity the provider's xml names
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(context, SingleEventConfigureActivity.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setup() takes the activity through create, start and resume, so its list is filled
        // before it is read.
        ActivityController<SingleEventConfigureActivity> configuring =
                Robolectric.buildActivity(SingleEventConfigureActivity.class, configure).setup();
        SingleEventConfigureActivity screen = configuring.get();
        ListView list = screen.mItemList;
        assertEquals(2, list.getAdapter().getCount());
        // The list order is not assumed: the index is 0 if item 0 is titled "Concert", otherwise
        // 1.
        int concert = ((DateCardItem) list.getAdapter().getItem(0)).getTitle().equals("Concert") ? 0 : 1;
        // Clicks with the adapter's own view for that row, passing the index as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(concert, null, list), concert, concert);

        // Picking an event must finish the screen with RESULT_OK, as a launcher expects before it
        // keeps the widget.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        configuring.pause().stop().destroy(); // closes the screen's realm
        // getViewFor inflates the widget's remote views as last applied.
        View view = widgets.getViewFor(widgetId);
        String title = ((TextView) view.findViewById(R.id.title)).getText().toString();
        assertTrue(title, title.contains("Concert"));
        // Because event() clears the time of day, Concert falls due at midnight seven days after
        // today's midnight, and the widget shows exactly "7".
        assertEquals("7", ((TextView) view.findViewById(R.id.days)).getText().toString());
    }

    /**
     * The launcher finds the big and grid providers in the manifest; placed, the big one is set up
     * through the configure screen and the grid one shows the event list.
     */
    @Test
    public void placingTheBigAndGridWidgets() {
        Application context = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        RealmDateContentModel.saveSync(context, realm, event(7, "Concert"));
        realm.close();
        List<String> providers = new ArrayList<>();
        // Asks the package manager for this package's ACTION_APPWIDGET_UPDATE receivers with their
        // meta-data, keeping only those that declare the appwidget provider key; receivers with no
        // meta-data are skipped by the null check.
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName()), PackageManager.GET_META_DATA)) {
            if (receiver.activityInfo.metaData != null && receiver.activityInfo.metaData.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
                providers.add(receiver.activityInfo.name);
            }
        }
        // containsAll allows other providers to be present, and the found list is printed if one
        // is missing.
        assertTrue(providers.toString(), providers.containsAll(Arrays.asList(SingleEventBigWidget.class.getName(), GridEventWidget.class.getName())));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int big = widgets.createWidget(SingleEventBigWidget.class, R.layout.single_widget_no_events);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(context, SingleEventConfigureActivity.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, big);
        ActivityController<SingleEventConfigureActivity> configuring =
                Robolectric.buildActivity(SingleEventConfigureActivity.class, configure).setup();
        ListView list = configuring.get().mItemList;
        // Only Concert was saved, so the list has exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Tearing the screen down closes its realm before the widget view is read.
        configuring.pause().stop().destroy();
        String title = ((TextView) widgets.getViewFor(big).findViewById(R.id.title)).getText().toString();
        assertTrue(title, title.contains("Concert"));

        // The grid widget is not configured; its view only has to hold a GridView at R.id.cards.
        int grid = widgets.createWidget(GridEventWidget.class, R.layout.widget_layout);
        assertTrue(widgets.getViewFor(grid).findViewById(R.id.cards) instanceof GridView);
    }

    private static RealmDateContentModel event(int daysFromToday, String name) {
        Calendar due = Calendar.getInstance();
        // Clearing the time before adding days makes the due time fall at a midnight, so the day
        // count is a whole number of days.
        AppHelper.clearTimeOfDay(due);
        due.add(Calendar.DATE, daysFromToday);
        return new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L, false, false, name, 0, 0);
    }
}
