/*
 * Entry-list click handler that calls EditActivity.startEditEventInCategory with the activity's
 * categoryId and the flag false. The category id is read at click time, so it reflects whatever
 * the activity holds then.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.EntryListActivity;

public final class EntryListAddClickListener2 implements View.OnClickListener {
    public final EntryListActivity activity;

    @Override
    public final void onClick(View view) {
        EntryListActivity entryListActivity = activity;
        EditActivity.startEditEventInCategory(entryListActivity, entryListActivity.categoryId, false);
    }

    public EntryListAddClickListener2(EntryListActivity entryListActivity) {
        activity = entryListActivity;
    }
}
