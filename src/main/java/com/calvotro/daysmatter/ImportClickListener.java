/*
 * Opens ImportActivity for the category that the given EntryListActivity shows, passing its
 * categoryId under "ARG_CATEGORY_ID".
 */
package com.calvotro.daysmatter;

import android.content.Intent;
import android.view.View;

import com.calvotro.daysmatter.ui.activity.EntryListActivity;
import com.calvotro.daysmatter.ui.activity.ImportActivity;

public final class ImportClickListener implements View.OnClickListener{
    public ImportClickListener(EntryListActivity activity) {
        this.activity = activity;
    }

    public final EntryListActivity activity;

    @Override
    public final void onClick(View view) {
        // Read at click time, so the activity's current categoryId is sent; a null id is put into
        // the extra as it is.
        String key = activity.categoryId;
        Intent intent = new Intent(activity, ImportActivity.class);
        intent.putExtra("ARG_CATEGORY_ID", key);
        activity.startActivity(intent);
    }
}
