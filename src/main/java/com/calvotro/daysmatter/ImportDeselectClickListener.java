/*
 * Click handler that clears the selected flag on every item of the import screen, then redraws the
 * list through the activity's adapter.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.models.SelectableDateCardItem;
import com.calvotro.daysmatter.ui.activity.ImportActivity;

import java.util.List;

public final class ImportDeselectClickListener implements View.OnClickListener {

    public final ImportActivity activity;

    public ImportDeselectClickListener(ImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        List<SelectableDateCardItem> items = activity.items;
        // A null or empty list returns at once and skips the redraw.
        if (items != null && items.size() != 0) {
            for (SelectableDateCardItem selectableDateCardItem : activity.items) {
                selectableDateCardItem.setSelected(false);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}
