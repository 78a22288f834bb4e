/*
 * Calls openDateFromPicker on the date calculation fragment when the from date row is clicked. The
 * debouncing base class filters rapid repeat clicks first.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OpenDateFromPickerClickListener extends DebouncingOnClickListener {
    public final DateCalculateFragment target;

    public OpenDateFromPickerClickListener(DateCalculateFragment dateCalculateFragment) {
        this.target = dateCalculateFragment;
    }

    @Override
    public final void doClick(View view) {
        this.target.openDateFromPicker();
    }
}
