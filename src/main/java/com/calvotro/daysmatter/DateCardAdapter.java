/*
 * Renders DateCardItem entries in one of three row styles. A style passed to the constructor takes
 * precedence; without one, each getView call reads the style from default shared preferences,
 * defaulting to "StyleList". StyleList rows show the day count, title and a pluralized unit, with
 * backgrounds that depend on whether the card is out of date. StyleGrid cells show the count,
 * title and a computed repeat date. StyleSelect rows show only the formatted card text and
 * highlight selectedIndex. Callers replace data through updateData or setItems and then notify the
 * change.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.R;

import com.calvotro.daysmatter.models.DateCardItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateCardAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public List<DateCardItem> items;
    /**
     * When null, the row style is read from preferences on every bind instead of being fixed.
     */
    public String style = null;
    /** The chosen row of the "StyleSelect" list (configure screens), shown activated. */
    public int selectedIndex = -1;

    public DateCardAdapter(Context context, List<DateCardItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public DateCardAdapter(Context context, List<DateCardItem> items, String style) {
        this.context = context;
        this.items = items;
        this.style = style;
        inflater = LayoutInflater.from(context);
    }

    /** A new list of cards; the caller notifies the change. */
    public void updateData(List<DateCardItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (style != null) {
            switch (style) {
                case "StyleList": {
                    view = createListView(position, convertView);
                    break;
                }
                case "StyleGrid": {
                    view = createGridView(position, convertView, parent);
                    break;
                }
                // StyleSelect is reachable only through the constructor's style argument; the
                // preference branch handles only list and grid.
                case "StyleSelect": {
                    DateCardViewHolder holder;
                    if (convertView == null) {
                        holder = new DateCardViewHolder();
                        view = inflater.inflate(2131558574, null);
                        holder.titleView = view.findViewById(2131362031);
                        view.setTag(holder);
                    } else {
                        view = convertView;
                        holder = (DateCardViewHolder) convertView.getTag();
                    }
                    DateCardItem item = items.get(position);
                    holder.titleView.setText(DateTextFormatter.formatCardText(item, true, context));
                    // Every row resets its activated state, so only the row at selectedIndex is
                    // highlighted and recycled rows lose any stale highlight. With the default of
                    // -1, no row is activated.
                    view.setActivated(position == selectedIndex);
                    break;
                }
            }
        } else {
            // The preference is read on each call, so a changed style takes effect the next time
            // rows are bound, without a new adapter.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String datecardStyle = sp.getString(context.getString(2131886503), "StyleList");
            switch (datecardStyle) {
                case "StyleList": {
                    view = createListView(position, convertView);
                    break;
                }
                case "StyleGrid": {
                    view = createGridView(position, convertView, parent);
                    break;
                }
            }
        }
        return view;
    }

    /**
     * Builds or rebinds a list-style row, using the holder cached in the view tag to avoid
     * repeated lookups.
     */
    public final View createListView(int position, View convertView) {
        View view;
        DateCardViewHolder holder;
        if (convertView == null) {
            holder = new DateCardViewHolder();
            view = inflater.inflate(2131558575, null);
            holder.daysView = view.findViewById(2131362028);
            holder.titleView = view.findViewById(2131362031);
            holder.unitView = view.findViewById(2131362029);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (DateCardViewHolder) convertView.getTag();
        }
        // A recycled view that carries no holder tag is returned without being bound.
        if (holder == null) return view;
        DateCardItem item = items.get(position);
        holder.daysView.setText(String.valueOf(item.getDays()));
        holder.titleView.setText(DateTextFormatter.formatCardTitle(item, context));
        // getQuantityString picks the plural form from item.getDays(), so the unit text can differ
        // between a count of 1 and a larger count.
        holder.unitView.setText(context.getResources().getQuantityString(2131755014, item.getDays()));
        // Both branches set both backgrounds, so a recycled row never keeps the previous item's
        // out-of-date look.
        if (item.getIsOutOfDate()) {
            holder.daysView.setBackground(context.getResources().getDrawable(2131230897));
            holder.unitView.setBackground(context.getResources().getDrawable(2131230900));
        } else {
            holder.daysView.setBackground(context.getResources().getDrawable(2131230891));
            holder.unitView.setBackground(context.getResources().getDrawable(2131230894));
        }
        return view;
    }

    /**
     * Inflates a fresh cell on every call, ignoring convertView. The cell fills the parent's width
     * and is parent width / 2.4 tall; for example, a 720-pixel-wide parent gives a 300-pixel-tall
     * cell.
     */
    public final View createGridView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(2131558572, parent, false);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (parent.getWidth() / 2.4));
        view.setLayoutParams(lp);
        TextView daysView = view.findViewById(2131362020);
        TextView titleView = view.findViewById(R.id.title);
        TextView unitView = view.findViewById(2131362068);

        DateCardItem item = items.get(position);
        daysView.setText(String.valueOf(item.getDays()));

        Calendar targetDate = Calendar.getInstance();
        targetDate.setTime(item.getDueDate());
        titleView.setText(DateTextFormatter.formatCardTitle(item, context).trim());
        // The due date is passed with the item's repeat type, repeat interval, 0 and lunar flag to
        // computeRepeatedDate. The result is then formatted with style 2, using the same lunar
        // flag.
        Calendar computedDate = DateCardUtils.computeRepeatedDate(targetDate, item.getRepeatType(), item.getRepeatInterval(), 0, item.isLunarCalendar());
        unitView.setText(AppHelper.formatDate(context, computedDate, 2, item.isLunarCalendar()));
        if (item.getIsOutOfDate()) {
            titleView.setBackground(context.getResources().getDrawable(2131230915));
        } else {
            titleView.setBackground(context.getResources().getDrawable(2131230914));
        }
        return view;
    }

    public void setItems(List<DateCardItem> items) {
        // Unlike updateData, a null list is replaced by an empty one, so later getItem calls never
        // see a null list.
        this.items = (items == null) ? new ArrayList<>() : items;
    }

    public static class DateCardViewHolder {
        public TextView titleView;
        public TextView daysView;
        public TextView unitView;
    }

}
