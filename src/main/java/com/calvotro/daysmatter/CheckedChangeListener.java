package com.calvotro.daysmatter;

import android.widget.CompoundButton;

/**
 * Set on a row's radio button by SelectableDateAdapter. The row click (ItemClickListener) updates
 * the item's selection before it sets the button, so this listener changes nothing itself; it is
 * where the adapter's selection listener would hear of the change, and SelectionListener declares
 * no callbacks.
 */
public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SelectableDateAdapter adapter;

    public CheckedChangeListener(SelectableDateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
