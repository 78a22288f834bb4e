/*
 * Task that reloads the trashed date cards for a trash screen and refreshes its list.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.TrashActivity;

public final class TrashReloadAction implements Task {
    public final TrashActivity activity;

    @Override
    public final Object invoke() {
        TrashActivity this_reload = activity;
        this_reload.trashItems = DateCardUtils.getTrashedDateCards(this_reload, this_reload.realm);

        EntryAdapter entryAdapter = this_reload.adapter;
        // The adapter takes the activity's new list by reference, and notifyDataSetChanged then
        // redraws every row; the task always returns null.
        entryAdapter.items = this_reload.trashItems;
        entryAdapter.notifyDataSetChanged();

        return null;
    }

    public TrashReloadAction(TrashActivity activity) {
        this.activity = activity;
    }
}
