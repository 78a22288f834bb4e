package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.models.SelectableDateCardItem;

/**
 * A tap on a row of SelectableDateAdapter. While the list is selectable it flips the item's
 * selection, checks the row's radio button to match and, with highlightSelected, redraws the row
 * in colour when selected and grey when not. Outside selection it does nothing.
 */
public class ItemClickListener implements View.OnClickListener {
    public final SelectableDateAdapter adapter;
    public final SelectableDateCardItem item;
    public final SelectableDateAdapter.ViewHolder holder;

    /** A default album event's chip of the event picker (kind 1). */
    private com.calvotro.daysmatter.ui.activity.SelectEventActivity picker;
    private com.calvotro.daysmatter.models.recycler_items.AlbumDefaultItem defaultItem;

    public ItemClickListener(int kind, com.calvotro.daysmatter.ui.activity.SelectEventActivity picker, com.calvotro.daysmatter.models.recycler_items.AlbumDefaultItem defaultItem) {
        this(null, null, null);
        this.picker = picker;
        this.defaultItem = defaultItem;
    }

    public ItemClickListener(SelectableDateAdapter adapter, SelectableDateCardItem item, SelectableDateAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (picker != null) {
            SelectEventPartsKt.addDefaultEvent(picker, defaultItem);
            return;
        }
        if (!adapter.selectable) {
            return;
        }
        // The item changes first, so the radio button's listener sees the new state.
        item.setSelected(!item.isSelected());
        holder.radioButton.setChecked(item.isSelected());
        if (adapter.highlightSelected) {
            adapter.bindItemState(holder, item.isOutOfDate(), !item.isSelected());
        }
    }
}
