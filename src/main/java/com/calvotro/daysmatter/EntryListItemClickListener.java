/*
 * Opens the detail screen for a tapped list entry. It passes the activity's whole list of date
 * cards and the tapped index, so the detail screen starts at that card.
 */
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        int startPosition;
        // A negative position, for example -1, is clamped to 0 so the detail screen starts at the
        // first card.
        if (position < 0) {
            startPosition = 0;
        } else {
            startPosition = position;
        }
        // dateCards must be an ArrayList here, or the cast throws ClassCastException.
        DetailActivity.startWithDateCards(this.activity, (ArrayList) this.activity.dateCards, startPosition);
    }
}
