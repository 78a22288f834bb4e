/*
 * Binds a list of SelectableDateCardItem rows to recycled views. Each row shows the day count, a
 * formatted title, a plural count label and an optional radio button. The background pair for the
 * days and count labels comes from bindItemState: grey, out-of-date or normal. When selection and
 * highlighting are both on, only selected rows lose the grey. Click and check-change listeners are
 * rebuilt on each bind, so they always refer to the row's current item.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calvotro.daysmatter.models.SelectableDateCardItem;

import java.util.List;

public class SelectableDateAdapter extends BaseAdapter {

    public Context context;
    public List<SelectableDateCardItem> items;
    /**
     * When true, each row shows its radio button with the item's selected state. When false, the
     * button is gone.
     */
    public boolean selectable;
    /**
     * When true, rows are bound grey first, and a selected row is rebound with its normal or
     * out-of-date colours.
     */
    public boolean highlightSelected = true;
    /** Set once ImportListUpdater has handed the loaded items over. */
    public boolean loaded;
    public RealmInstance realm;
    public SelectionListener listener;

    /**
     * Returns this, so it can be chained onto the constructor.
     */
    public SelectableDateAdapter setRealm(RealmInstance realm){
        this.realm = realm;
        return this;
    }

    public SelectableDateAdapter(Context context, List<SelectableDateCardItem> list){
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem and getView still index the list directly.
        return items != null ? items.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the adapter offers no stable ids.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A fresh view gets a ViewHolder stored as its tag, and a recycled view reuses the one
        // already in its tag.
        if(view == null){
            holder = new ViewHolder();

            // Inflated with no parent, so the layout's root parameters come only from the list.
            view = LayoutInflater.from(context).inflate(2131558594, null);
            holder.radioButton = view.findViewById(R.id.trashSelected);
            holder.daysText = view.findViewById(R.id.trashDateCardDays);
            holder.titleText = view.findViewById(R.id.trashDateCardTitle);
            holder.countText = view.findViewById(R.id.trashDateCardCount);
            View separate1 = view.findViewById(R.id.topSpace), separate2 = view.findViewById(R.id.trashDateCardBottomContainer);
            // Posted to the view's message queue, so the alignment runs later on the UI thread,
            // after the new row is attached.
            view.post(new ViewAlignRunnable(this, separate1, separate2));
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // A recycled view with no holder tag is returned unbound.
        if(holder == null){
            return view;
        }

        final SelectableDateCardItem item = items.get(position);
        holder.daysText.setText(String.valueOf(item.getDays()));

        String title = item.getTitle();
        holder.titleText.setText(DateTextFormatter.formatTitle(title, item.isToday(), item.isOutOfDate(), item.getIsOutOfEndDate(), false, context, false));

        // With highlightSelected true, the grey background is applied here first and only lifted
        // below for selected rows. Example: a selected, not out-of-date item ends with the normal
        // pair, while an unselected one stays grey.
        bindItemState(holder, item.isOutOfDate(), highlightSelected);

        // The plural form is chosen by the day count, for example one form for 1 and another for
        // 5.
        holder.countText.setText(context.getResources().getQuantityString(2131755013, item.getDays()));

        if(selectable){
            holder.radioButton.setVisibility(View.VISIBLE);
            holder.radioButton.setChecked(item.isSelected());
            // A new listener is set on every bind, replacing the one left by the view's previous
            // row.
            holder.radioButton.setOnCheckedChangeListener(new CheckedChangeListener(this));
            if(item.isSelected() && highlightSelected){
                // Passing false drops the grey branch, so the out-of-date flag picks between the
                // two coloured pairs.
                bindItemState(holder, item.isOutOfDate(), false);
            }
        }else{
            holder.radioButton.setVisibility(View.GONE);
        }

        // Rebuilt on each bind so the click handler holds this row's item and holder, not those of
        // a recycled row.
        view.setOnClickListener(new ItemClickListener(this, item, holder));
        return view;
    }

    // Picks the background pair for the grey, out-of-date or normal state
    public final void bindItemState(ViewHolder holder, boolean isOutOfDate, boolean backgroundGrey){
        if(backgroundGrey){
            holder.daysText.setBackground(context.getResources().getDrawable(2131230977));
            holder.countText.setBackground(context.getResources().getDrawable(2131230980));
        }else if(isOutOfDate){
            holder.daysText.setBackground(context.getResources().getDrawable(2131230976));
            holder.countText.setBackground(context.getResources().getDrawable(2131230979));
        }else{
            holder.daysText.setBackground(context.getResources().getDrawable(2131230975));
            holder.countText.setBackground(context.getResources().getDrawable(2131230978));
        }
    }

    public static class ViewHolder{
        public RadioButton radioButton;
        public TextView daysText, titleText, countText;
    }

    /**
     * Declares no methods, so it only serves as a type that implementers can be held as.
     */
    public interface SelectionListener {
    }
}
