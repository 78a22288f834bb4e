/*
 * Feeds a picker list in which each row is a single bold TextView built in code with a fixed
 * height, and tapping a row smooth-scrolls the attached RecyclerView so that row moves into view.
 * Row text comes from PickerData.getTitle(Context): an explicit title if present, otherwise a day,
 * month or year string formatted from data according to type. The RecyclerView is held weakly
 * through setRecyclerView, and taps do nothing until it is set or after it is collected.
 * textGravity and itemHeight are applied only when a row is created, so they must be set before
 * the list first lays out.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.R;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.List;

public class PickerRecyclerAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<PickerData> dataList;
    /**
     * Weak, so this adapter does not keep the RecyclerView alive.
     */
    public WeakReference<RecyclerView> recyclerViewRef;
    public int textGravity = Gravity.CENTER;
    /**
     * Row height in pixels, passed straight into the row's layout params.
     */
    public int itemHeight;

    public PickerRecyclerAdapter(Context context, int itemHeight) {
        this.context = context;
        this.itemHeight = itemHeight;
    }

    public Context getContext() {
        return context;
    }

    public List<PickerData> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public int getTextGravity() {
        return textGravity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListViewHolder vh = (ListViewHolder) holder;
        // Also guards against binding before any data list is set.
        if (vh == null || dataList == null) {
            return;
        }

        PickerData pd = dataList.get(position);
        if (vh.titleView != null) {
            vh.titleView.setText(pd.getTitle(context));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(getContext());
        // TextView.setTextSize(float) takes scaled sp units.
        tv.setTextSize(21);
        tv.setMaxLines(1);
        tv.setTextColor(context.getResources().getColor(R.color.colorText333));
        tv.setGravity(textGravity);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        int dp = ViewHelper.dp2px(8);
        tv.setPadding(dp, 0, dp, 0);
        tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
        final ListViewHolder holder = new ListViewHolder(tv);
        // The position is read at click time, so a recycled row scrolls to its current position
        // rather than the one it had when created.
        tv.setOnClickListener((view) -> {
            if (recyclerViewRef != null && recyclerViewRef.get() != null) {
                recyclerViewRef.get().smoothScrollToPosition(holder.getLayoutPosition());
            }
        });

        return holder;
    }

    public PickerRecyclerAdapter setContext(Context context) {
        this.context = context;
        return this;
    }

    public PickerRecyclerAdapter setDataList(List<PickerData> dataList) {
        this.dataList = dataList;
        return this;
    }

    public PickerRecyclerAdapter setRecyclerView(RecyclerView view) {
        this.recyclerViewRef = new WeakReference<>(view);
        return this;
    }

    public PickerRecyclerAdapter setTextGravity(int gravity) {
        this.textGravity = gravity;
        return this;
    }

    public static class PickerData {

        /**
         * The numeric value to show; for type 2 it is shown one higher.
         */
        public int data;
        public String title;
        /**
         * Picks the format when title is null: 1 day, 2 month, 3 year; any other value leaves the
         * title null.
         */
        public int type;

        public PickerData() {
        }

        public PickerData(String title, int data) {
            this.title = title;
            this.data = data;
        }

        /**
         * Leaves title null so getTitle(Context) builds the text from data and type.
         */
        public PickerData(int data, int type) {
            this.data = data;
            this.type = type;
        }

        public int getData() {
            return data;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public PickerData setData(int data) {
            this.data = data;
            return this;
        }

        public PickerData setTitle(String title) {
            this.title = title;
            return this;
        }

        public PickerData setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Example: type 1 with data 5 puts "5" into the day pattern, and type 2 with data 0 puts
         * "1" into the month pattern. An explicit title, a null context or an unknown type returns
         * title unchanged, which may be null. Passing numbers as Strings keeps MessageFormat from
         * applying locale number formatting such as grouping separators.
         */
        public String getTitle(Context context) {
            String result = title;
            String pattern = null;
            if ((title == null) && (context != null)) {
                switch (type) {
                    case 1:
                        pattern = context.getString(R.string.text_number_day);
                        break;
                    case 2:
                        // Months are zero-based in data, so 1 is added before formatting.
                        return MessageFormat.format(context.getString(R.string.text_spin_month), String.valueOf(data+1));
                    case 3:
                        pattern = context.getString(R.string.text_number_year);
                        break;
                }
                if (pattern != null) {
                    result = MessageFormat.format(pattern, String.valueOf(data));
                }
            }
            return result;
        }
    }


    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ListViewHolder(View view) {
            super(view);
            // The row view is the TextView itself, so the cast matches what onCreateViewHolder
            // builds.
            this.titleView = (TextView) view;
        }
    }
}
