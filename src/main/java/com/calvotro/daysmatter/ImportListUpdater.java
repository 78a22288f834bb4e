/*
 * Runnable that installs a loaded list as the import screen's items, marks its adapter loaded and
 * redraws it.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.ImportActivity;

import java.util.List;

public final class ImportListUpdater implements Runnable {

    public final ImportActivity activity;
    public final List list;

    public ImportListUpdater(ImportActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        activity.items = list;
        // The adapter gets the same list object, so flag changes made through activity.items, as
        // the deselect listener does, show after a redraw.
        activity.adapter.items = list;
        activity.adapter.loaded = true;
        activity.adapter.notifyDataSetChanged();
    }
}
