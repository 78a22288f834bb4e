package com.calvotro.daysmatter.ui.fragment;

import com.calvotro.daysmatter.ClickAction;

/**
 * Click handler that calls openDateFromPicker on the bound fragment.
 */
public final class OpenDateFromPickerClickListener extends ClickAction {
    public final DateCalculateFragment target;

    public OpenDateFromPickerClickListener(DateCalculateFragment dateCalculateFragment) {
        this.target = dateCalculateFragment;
    }

    @Override
    public final void onClick() {
        this.target.openDateFromPicker();
    }
}
