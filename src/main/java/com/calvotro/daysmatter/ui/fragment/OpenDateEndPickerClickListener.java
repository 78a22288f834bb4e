/*
 * Calls openDateEndPicker on the date calculation fragment when the end date row is clicked. The
 * debouncing base class filters rapid repeat clicks first.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OpenDateEndPickerClickListener extends DebouncingOnClickListener {
    public final DateCalculateFragment target;

    public OpenDateEndPickerClickListener(DateCalculateFragment dateCalculateFragment) {
        this.target = dateCalculateFragment;
    }

    @Override
    public final void doClick(View view) {
        this.target.openDateEndPicker();
    }
}
