/*
 * Supplies picker rows from the repeats list, which the caller fills directly. itemHeight must be
 * set before rows are drawn, since each row's height is forced to it. The item id is simply the
 * position.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvotro.daysmatter.models.DataRepeat;

import java.util.ArrayList;

/**
 * Rows of the edit screen's repeat picker (a PickerListView): one DataRepeat per row, each
 * itemHeight pixels high. The caller pads the list with two blank rows at each end.
 */
public class RepeatAdapter extends BaseAdapter {
    public final Context context;
    public ArrayList<DataRepeat> repeats = new ArrayList<>();
    public int itemHeight;

    public RepeatAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return repeats.size();
    }

    @Override
    public DataRepeat getItem(int position) {
        return repeats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repeat_picker, parent, false);
        }
        // The height is applied on every bind, recycled views included, so a changed itemHeight
        // reaches reused rows too. An itemHeight of 0 gives rows no height.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        // The row shows the repeat's title and subtitle in the two text views.
        DataRepeat repeat = getItem(position);
        ((TextView) convertView.findViewById(R.id.countdown_name)).setText(repeat.getTextTitle());
        ((TextView) convertView.findViewById(R.id.countdown_date)).setText(repeat.getTextSubTitle());
        return convertView;
    }
}
