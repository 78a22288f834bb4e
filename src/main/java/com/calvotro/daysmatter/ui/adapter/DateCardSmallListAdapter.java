/*
 * Binds DateCardItem entries to one of three row styles: a grid cell, a list row, or a title-only
 * selection row. The style is the string given to the three-argument constructor. Without one,
 * getView reads the style from default shared preferences on every call, recognising only grid and
 * list and defaulting to list. List and select rows recycle views through DateCardViewHolder,
 * while grid cells are inflated fresh each call and sized from the parent's width. Text comes from
 * DateTextFormatter and AppHelper, and the item's out-of-date flag chooses the background
 * drawables.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.R;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.presenter.DatePresenter;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.DateTextFormatter;
import com.calvotro.daysmatter.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * DESC : 多功能 适配器 ，可扩展，适用 small card 使用 BaseAdapter
 */

public class DateCardSmallListAdapter extends BaseAdapter {

    /**
     * May be null when set through a constructor. setDateList replaces null with an empty
     * ArrayList.
     */
    public List<DateCardItem> mDateList;
    public LayoutInflater mInflater;
    public Context mContext;
    /**
     * Matched against "StyleGrid", "StyleList" and "StyleSelect". Any other non-null value matches
     * no case, and getView returns convertView without binding.
     */
    public String mStyle;

    public DateCardSmallListAdapter(Context context, List<DateCardItem> dataList) {
        mContext = context;
        mDateList = dataList;
        mInflater = LayoutInflater.from(mContext);
    }

    public DateCardSmallListAdapter(Context context, List<DateCardItem> dataList,String style) {
        mContext = context;
        mDateList = dataList;
        mStyle = style;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        if (mDateList == null) {
            return 0;
        }
        return mDateList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //根据 mStyle 判断用哪个 view

        if (mStyle != null){
            switch (mStyle) {

                case "StyleGrid":
                    convertView = getGridView(position, convertView, parent);
                    break;

                case "StyleList":
                    convertView = getListView(position, convertView);
                    break;

                case "StyleSelect":
                    convertView = getSelectListView(position, convertView);
                    break;
            }
        } else {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(mContext);
             // The preference is read on each getView, so a changed style shows on the next
             // rebind. There is no select case on this path.
             switch(preferences.getString(mContext.getString(R.string.key_list_style),
                     "StyleList")){
                    case "StyleGrid":
                        convertView = getGridView(position, convertView, parent);
                        break;

                    case "StyleList":
                        convertView = getListView(position, convertView);
                        break;
             }
        }
        return convertView;
    }
    /**
     * STYLE SELECT  为选择倒数日 而写
     *
     **/

    private View getSelectListView(int position, View convertView) {
        // Shares the holder class with the list style, but only titleText is filled.
        DateCardViewHolder holder = null;
        if (convertView == null) {
            holder = new DateCardViewHolder();

            convertView = mInflater.inflate(2131558541, null);
            holder.titleText = (TextView)convertView.findViewById(2131361981);
            convertView.setTag(holder);
        } else {
            holder = (DateCardViewHolder) convertView.getTag();
        }

        DateCardItem dateCardItem = mDateList.get(position);

        holder.titleText.setText(DateTextFormatter.formatCardText(dateCardItem, true,mContext));

        return convertView;
    }

    /**
     * STYLE LIST 写
     *
     **/
    private View getListView(int position, View convertView) {
        DateCardViewHolder holder = null;
        // Also re-inflates when the recycled view has no tag. getGridView never tags its views, so
        // a grid cell handed back here would otherwise have no holder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new DateCardViewHolder();
            //新建新的 view
            convertView = mInflater.inflate(2131558542, null);
            // Logs each fresh inflation with its position.
            Logger.logMessage("DateCardSmallListAdapter", "inflate convertView!!!!! in pos: " + position);
            //从 view 中找到 view
            holder.daysText = (TextView)convertView.findViewById(2131361978);
            holder.titleText = (TextView)convertView.findViewById(2131361981);
            holder.dateText = (TextView)convertView.findViewById(2131361979);
            convertView.setTag(holder);
        } else {
            holder = (DateCardViewHolder) convertView.getTag();
        }

        // A recycled view without a holder tag is inflated anew above, so holder is set here.
        if (holder == null) {
            return convertView;
        }

        //填充数据
        DateCardItem dateCardItem = mDateList.get(position);

        // String.valueOf keeps setText from reading the number as a resource id.
        holder.daysText.setText(String.valueOf(dateCardItem.getDays()));

        // The title is HTML-escaped before being wrapped in bold tags, so user text is shown
        // literally by Html.fromHtml. For example, a title "A<B" is encoded to "A&lt;B" and
        // displays as "A<B".
        holder.titleText.setText(Html.fromHtml(DateTextFormatter.formatTitle("<b>" + TextUtils.htmlEncode(dateCardItem.getTitle()) + "</b>", dateCardItem.isToday(), dateCardItem.getIsOutOfDate(), dateCardItem.getIsOutOfEndDate(), dateCardItem.isIncludeDueDate(), mContext, false)));

        // The plural form is chosen by the day count, for example one form for 1 and another for
        // 5. No format arguments are passed.
        holder.dateText.setText(mContext.getResources().getQuantityString(2131755012,dateCardItem.getDays()));

        //是否过期了, 分好是否过期的背景和底下字体显示
        if (dateCardItem.getIsOutOfDate()) {
            holder.daysText.
                    setBackground(mContext.getResources().getDrawable(2131230995));
            holder.dateText.setBackground(mContext.getResources().getDrawable(2131230998));
        } else {
            holder.daysText.
                    setBackground(mContext.getResources().getDrawable(2131230989));
            holder.dateText.setBackground(mContext.getResources().getDrawable(2131230992));

        }

        return convertView;
    }

    /**
     * STYLE  GRID  格子式
     *
     **/
    private View getGridView(int position, View convertView, ViewGroup parent) {
        // The passed convertView is ignored and no tag is set, so each grid cell is a new view.
        DateCardViewHolder holder = new DateCardViewHolder();

        // Inflating against the parent with attach set to false lets the XML layout params resolve
        // without adding the view. The adapter view attaches it itself.
        convertView = mInflater.inflate(2131558539, parent, false);

        // The cell height is the parent width divided by 2.4. For example, a 720 px wide parent
        // gives a 300 px tall cell. A parent not yet measured has width 0 and gives height 0.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int)((double)parent.getWidth() / (2.4)));
        convertView.setLayoutParams(layoutParams);

        //从 view 中找到 view
        holder.daysText = (TextView)convertView.findViewById(2131361970);
        holder.titleText = (TextView)convertView.findViewById(R.id.title);
        holder.dateText = (TextView)convertView.findViewById(2131362003);

        //填充数据
        DateCardItem dateCardItem = mDateList.get(position);
        holder.daysText.setText(String.valueOf(dateCardItem.getDays()));

        Calendar dueDate = Calendar.getInstance();
        // The stored due date is copied into a Calendar. The presenter then derives the repeated
        // due date from the repeat type, interval and lunar flag, and that date is the one shown.
        dueDate.setTime(dateCardItem.getDueDate());

        holder.titleText.setText(DateTextFormatter.formatCardTitle(dateCardItem, mContext).trim());

        Calendar tempDate = DatePresenter.getRepeatedDueDateNew(dueDate,
                dateCardItem.getRepeatType(), dateCardItem.getRepeatInterval(),dateCardItem.isLunarCalendar());

        holder.dateText.setText(AppHelper.formatDate(mContext, tempDate , 2, dateCardItem.isLunarCalendar()));
        // Visibility is set on every bind from the setting that DateTextFormatter reads.
        holder.dateText.setVisibility(DateTextFormatter.showsEventDate(mContext) ? View.VISIBLE : View.GONE);

        if (dateCardItem.getIsOutOfDate()) {
            holder.titleText.setBackground(mContext.getResources().getDrawable(2131231037));
        } else {
            holder.titleText.setBackground(mContext.getResources().getDrawable(2131231036));
        }

        return convertView;

    }

    public List<DateCardItem> getmDateList() {
        return mDateList;
    }

    /**
     * A null argument becomes an empty list so getCount and getItem always have a list to read.
     */
    public void setDateList(List<DateCardItem> dateList) {
        if (dateList != null) {
            mDateList = dateList;
        } else {
            mDateList = new ArrayList<>();
        }
    }

     // 缓存 view
    public static class DateCardViewHolder {
        public TextView daysText;
        public TextView titleText;
        public TextView dateText;

    }

}
