/*
 * Applies a date format picked in a single-choice dialog. The chosen index selects a value to
 * store in default preferences, under the key the adapter constructor reads, and a name to show in
 * the row. Cached entries and list widgets are then refreshed.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

public class EventDateChoiceListener implements DialogInterface.OnClickListener {

    public final EventDateClickListener clickListener;

    public EventDateChoiceListener(EventDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        clickListener.adapter.prefs.edit()
                .putString(clickListener.adapter.context.getString(2131886501),
                        clickListener.adapter.dateFormatValues[which])
                .apply();
        // Keeping dateIndex in step means the next dialog checks this entry and later binds of the
        // date row show its name.
        clickListener.adapter.dateIndex = which;
        clickListener.holder.value.setText(clickListener.adapter.dateFormatNames[which]);

        EntryDataManager.invalidateCache(clickListener.adapter.context);
        DateCardUtils.refreshListWidgets(clickListener.adapter.imageHelper.appContext);
    }
}
