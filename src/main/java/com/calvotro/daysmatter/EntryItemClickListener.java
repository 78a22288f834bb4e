/*
 * Turns a tap on an entry list row into opening the detail screen, passing a copy of the
 * activity's date cards and the tapped position.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.AdapterView;

import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.EntryListActivity;

import java.util.ArrayList;

// entry列表项点击监听器
public class EntryItemClickListener implements AdapterView.OnItemClickListener {
    public final EntryListActivity activity;

    public EntryItemClickListener(EntryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A negative position is clamped to 0, so a reported -1 opens the first card instead of an
        // invalid index.
        if (position < 0)
            position = 0;
        DetailActivity.startWithDateCards(activity, new ArrayList<>(activity.dateCards), position);
    }
}
