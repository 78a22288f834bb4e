/*
 * Tells DiffUtil how two lists of PickerOption differ so a RecyclerView can update only changed
 * rows; both lists are set through the public fields before the diff runs.
 */
package com.calvotro.daysmatter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class ListDiffCallback extends DiffUtil.Callback {
    public List<? extends PickerOption> oldItems;
    public List<? extends PickerOption> newItems;

    @Override
    public int getOldListSize() {
        // A null list counts as empty.
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Every pair of positions counts as the same item, so matched rows are told apart only by
        // areContentsTheSame.
        return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // A null item never matches, so its row is rebound.
        if (oldItems.get(oldItemPosition) == null || newItems.get(newItemPosition) == null) {
            return false;
        }
        // The old item's title decides the test: without one, values are compared (3 and 3 match);
        // otherwise titles must be equal, and a null new title never equals a present old one.
        if (oldItems.get(oldItemPosition).getTitle() == null) {
            int oldValue = oldItems.get(oldItemPosition).getValue();
            int newValue = newItems.get(newItemPosition).getValue();
            return oldValue == newValue;
        }
        String oldTitle = oldItems.get(oldItemPosition).getTitle();
        String newTitle = newItems.get(newItemPosition).getTitle();
        return oldTitle.equals(newTitle);
    }
}
