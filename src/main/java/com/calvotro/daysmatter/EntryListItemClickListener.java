package com.calvotro.daysmatter;

import android.view.View;
import android.widget.AdapterView;

import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.EntryListActivity;

import java.util.ArrayList;

public class EntryListItemClickListener implements AdapterView.OnItemClickListener {
    public final EntryListActivity activity;

    public EntryListItemClickListener(EntryListActivity entryListActivity) {
        this.activity = entryListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        int i2;
        // A negative position is clamped to 0, so the detail pager opens at the first card.
        if (i < 0) {
            i2 = 0;
        } else {
            i2 = i;
        }
        // dateCards must be an ArrayList, or this cast throws.
        DetailActivity.startWithDateCards(this.activity, (ArrayList) this.activity.dateCards, i2);
    }
}
