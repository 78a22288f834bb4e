package com.calvotro.daysmatter.ui.fragment;

import com.calvotro.daysmatter.ClickAction;

/**
 * Click handler that calls openDateStartPicker on the bound fragment.
 */
public final class OpenDateStartPickerClickListener extends ClickAction {
    public final DateCalculateFragment target;

    public OpenDateStartPickerClickListener(DateCalculateFragment dateCalculateFragment) {
        this.target = dateCalculateFragment;
    }

    @Override
    public final void onClick() {
        this.target.openDateStartPicker();
    }
}
