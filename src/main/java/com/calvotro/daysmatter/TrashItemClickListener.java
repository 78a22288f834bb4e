/*
 * Handles taps on trash rows. It clamps the position at zero and reads the select-mode flag only
 * when that position holds a non-null trash item.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.AdapterView;

import com.calvotro.daysmatter.models.SelectableDateCardItem;
import com.calvotro.daysmatter.ui.activity.TrashActivity;

import java.util.List;

public class TrashItemClickListener implements AdapterView.OnItemClickListener {
    public final TrashActivity activity;

    public TrashItemClickListener(TrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if (index < 0) {
            index = 0;
        }
        List<SelectableDateCardItem> items = activity.trashItems;
        // The size check keeps get from throwing IndexOutOfBoundsException, and a null list or
        // null entry skips the read.
        if (items != null && items.size() > index && activity.trashItems.get(index) != null) {
            boolean selectMode = activity.isSelectMode;
        }
    }
}
