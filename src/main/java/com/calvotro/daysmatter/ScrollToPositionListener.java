/*
 * Smoothly scrolls the picker's RecyclerView to the clicked holder's position, doing nothing when
 * the adapter's reference is unset or holds no view.
 */
package com.calvotro.daysmatter;

import android.view.View;

public final class ScrollToPositionListener implements View.OnClickListener {
    public final PickerAdapter owner;

    public final PickerAdapter.PickerViewHolder viewHolder;

    public ScrollToPositionListener(PickerAdapter pickerAdapter, PickerAdapter.PickerViewHolder pickerViewHolder) {
        this.owner = pickerAdapter;
        this.viewHolder = pickerViewHolder;
    }

    @Override
    public final void onClick(View v) {
        PickerAdapter adapter = this.owner;
        PickerAdapter.PickerViewHolder viewHolder = this.viewHolder;
        if (adapter.recyclerViewRef != null) {
            if (adapter.recyclerViewRef.get() != null) {
                // The position is read at click time rather than stored at bind, so a row that
                // moved still scrolls to where it sits now.
                adapter.recyclerViewRef.get().smoothScrollToPosition(viewHolder.getLayoutPosition());
            }
        }
    }
}
