/*
 * Handles a tap on an event row in the widget configuration screen. The row's event id becomes the
 * activity's selected id and is saved in preferences under the widget id, then the activity
 * finishes with its result.
 */
package com.calvotro.daysmatter;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.activity.SingleEventConfigureActivity;

public class EventSelectListener implements AdapterView.OnItemClickListener {
    public final SingleEventConfigureActivity activity;

    public EventSelectListener(SingleEventConfigureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click position indexes the activity's item list directly, so the list must match the
        // rows shown, and each item must be a DateCardItem.
        SingleEventConfigureActivity.setSelectedEventId(activity, ((DateCardItem) SingleEventConfigureActivity.getItems(activity).get(i)).getEventId());
        SharedPreferences.Editor editor = PrefsProvider.getPrefs(activity).edit();
        // The widget id, as a string, is the key, so every widget keeps its own chosen event.
        editor.putString(String.valueOf(SingleEventConfigureActivity.getAppWidgetId(activity)), SingleEventConfigureActivity.getSelectedEventId(activity));
        // apply writes asynchronously, and finishing does not wait for the write to reach disk.
        editor.apply();
        SingleEventConfigureActivity.finishWithResult(activity);
    }
}
