/*
 * Binds a list of BigDateModel entries to list rows, one row per entry, each showing a title, a
 * formatted date and a day count. getView reuses row views through the ViewHolder stored as each
 * view's tag. It then picks the background and text colours from two model flags: whether the
 * entry is past and whether it is the day itself. The data list arrives later through setDataList
 * or addDataList, and until then getCount reports zero.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvotro.daysmatter.models.BigDateModel;

import java.util.List;

/**
 * DESC : 日规条目 使用继承 BaseAdapter 适配器
 */

public class BigDateAdapter extends BaseAdapter {


    /**
     * Used for inflating rows, formatting the date text and looking up colours. setContext can
     * replace it at any time.
     */
    public Context mContext;
    /**
     * Null until a setter runs. The setters keep the caller's list reference rather than copying
     * it.
     */
    public List<BigDateModel> mDataList;

    public BigDateAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a list view attached before data arrives asks for no
        // rows.
        if (mDataList != null) {
            return mDataList.size();
        } else return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    public List<BigDateModel> getDataList() {
        return mDataList;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // With no list or a null entry nothing is bound, and the passed convertView goes back
        // unchanged.
        if (mDataList == null || mDataList.get(position) == null) {
            return convertView;
        }
        final ViewHolder viewHolder;
        View view;

        //检查 convertView 是否为空
        if (convertView == null) {
            // For a fresh row, the views are looked up once and cached in the holder so later
            // rebinds skip findViewById.
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(2131558576, null);

            viewHolder.titleText =  (TextView)view.findViewById(2131362354);
            viewHolder.dateText = (TextView)view.findViewById(2131362323);
            viewHolder.daysText = (TextView)view.findViewById(2131362324);
            viewHolder.hintText = (TextView)view.findViewById(2131362325);
            viewHolder.backgroundView = view.findViewById(2131362403);

            // The else branch below casts this tag back, so every view built here must be tagged.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }

        BigDateModel model= mDataList.get(position);

        viewHolder.titleText.setText(model.getTitle());
        viewHolder.dateText.setText(model.getDateString(mContext));
        // The count goes through String.valueOf because setText(int) would treat the number as a
        // string resource id.
        viewHolder.daysText.setText(String.valueOf(model.getDays()));

        // Every branch sets the background and both text colours because a recycled row keeps
        // whatever the previous entry left. For example, a past entry that is not the day clears
        // the background with null, so a highlight from an earlier same-day row does not stay.
        if (model.isPasted()) {                 // 过期
            if (model.isTheDay()) {             // 是当天
                viewHolder.backgroundView.setBackgroundResource(2131230933);
                viewHolder.daysText.setTextColor(Color.WHITE);
                viewHolder.hintText.setTextColor(Color.WHITE);
            } else {                            // 不是当天
                viewHolder.backgroundView.setBackground(null);
                viewHolder.daysText.setTextColor(mContext.getResources().getColor(2131099839));
                viewHolder.hintText.setTextColor(mContext.getResources().getColor(2131099873));
            }
        } else {                // 没过期
            if (model.isTheDay()) { //  当天
                viewHolder.backgroundView.setBackgroundResource(2131230932);
                viewHolder.daysText.setTextColor(Color.WHITE);
                viewHolder.hintText.setTextColor(Color.WHITE);
            } else {                    //   不是当天
                viewHolder.backgroundView.setBackground(null);
                viewHolder.daysText.setTextColor(mContext.getResources().getColor(2131099840));
                viewHolder.hintText.setTextColor(mContext.getResources().getColor(2131099873));
            }
        }

        // 条目点击事件监听
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    public Context getContext() {
        return mContext;
    }

    public BigDateAdapter setContext(Context context) {
        mContext = context;
        return this;
    }

    /**
     * If a list is already held, the new items are appended into that same list object. For
     * example, 3 held plus 2 added gives 5. Otherwise the given list is adopted as is. This method
     * does not call notifyDataSetChanged, so the view refreshes only when the caller does.
     */
    public BigDateAdapter addDataList(List<BigDateModel> data) {
        if (mDataList != null) {
            mDataList.addAll(data);
        } else {
            mDataList = data;
        }
        return this;
    }

    /**
     * Replaces the held reference outright. It does not notify the list view.
     */
    public BigDateAdapter setDataList(List<BigDateModel> dataList) {
        mDataList = dataList;
        return this;
    }


    // 缓存View
    public static class ViewHolder{

        /**
         * Filled once when the row is inflated, then reused on each rebind of that row view.
         */
        public TextView titleText;
        public TextView dateText;
        public TextView daysText;
        public View backgroundView;
        public TextView hintText;


    }
}
