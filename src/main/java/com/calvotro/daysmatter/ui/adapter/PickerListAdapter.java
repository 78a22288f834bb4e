/*
 * Shows DataRepeat entries as rows with a title and a subtitle, reusing rows through a ViewHolder
 * kept in the view tag. When totalHeight is set, each newly inflated row gets a fixed height so
 * that five rows fill it. The data list and height come from fluent setters. Because the height is
 * applied only when a row is first inflated, totalHeight must be set before the list lays out its
 * rows.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.DataRepeat;

import java.util.List;

public class PickerListAdapter extends BaseAdapter {
    public Context mContext;
    public List<DataRepeat> mDataList;
    /**
     * Zero means rows keep the height from their layout file.
     */
    public int totalHeight;

    public PickerListAdapter(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDataList != null ? mDataList.size() : 0;
    }

    public List<DataRepeat> getDataList() {
        return mDataList;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed here; callers reach the entries through getDataList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mDataList == null) {
            return null;
        }

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_picker_date_repeat, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.titleTv);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.subtitleTv);
            // Each row takes a fifth of the total height
            if (totalHeight != 0) {
                // The +1 makes up for integer division, e.g. a totalHeight of 503 gives 503 / 5 +
                // 1 = 101, so five rows cover at least the full height. Recycled rows keep the
                // height they were given when inflated.
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, totalHeight / 5 + 1));
            }
            convertView.setTag(viewHolder);
        } else {
            // The holder stored at inflation lets reused rows skip the lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DataRepeat dr = mDataList.get(position);
        viewHolder.titleView.setText(dr.getTextTitle());
        viewHolder.subtitleView.setText(dr.getTextSubTitle());

        return convertView;
    }

    public PickerListAdapter setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public PickerListAdapter setDataList(List<DataRepeat> dataList) {
        this.mDataList = dataList;
        return this;
    }

    public PickerListAdapter setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
        return this;
    }

    public static class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
    }
}
