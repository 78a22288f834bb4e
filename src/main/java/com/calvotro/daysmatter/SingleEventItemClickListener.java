/*
 * Configuration screen for the single-event home widget, where tapping a list item chooses the
 * event the widget shows. The choice is stored in the widget preferences under the widget id, and
 * the widget is redrawn at once. The activity then returns the id to the launcher and closes.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.calvotro.daysmatter.ui.activity.SingleEventConfigureActivity;

public class SingleEventItemClickListener implements AdapterView.OnItemClickListener {
    public final SingleEventConfigureActivity activity;

    public SingleEventItemClickListener(SingleEventConfigureActivity singleEventConfigureActivity) {
        this.activity = singleEventConfigureActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // styleKey receives the tapped item's event id.
        this.activity.styleKey = this.activity.items.get(position).getEventId();
        SharedPreferences.Editor edit = SingleEventWidget.getWidgetPreferences(this.activity).edit();
        // Keys are the widget id as a string, so each widget keeps its own event. For example,
        // widget 42 stores its event under "42".
        edit.putString(String.valueOf(this.activity.appWidgetId), this.activity.styleKey);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // reads through these preferences during updateWidget see the new value.
        edit.apply();
        SingleEventConfigureActivity singleEventConfigureActivity = this.activity;
        SingleEventWidget.updateWidget(singleEventConfigureActivity, AppWidgetManager.getInstance(singleEventConfigureActivity), this.activity.appWidgetId);
        Intent intent = new Intent();
        // RESULT_OK with appWidgetId tells the launcher the configuration succeeded.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.activity.appWidgetId);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
