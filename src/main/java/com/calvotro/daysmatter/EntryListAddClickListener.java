/*
 * Click handler that opens the edit screen through EditActivity.startCategoryEdit, passing the
 * list activity and its categoryId as read at click time, so a later category change is picked up.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.EntryListActivity;

public final class EntryListAddClickListener implements View.OnClickListener {
    public final EntryListActivity activity;

    public EntryListAddClickListener(EntryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditActivity.startCategoryEdit(activity, activity.categoryId);
    }
}
