package com.calvotro.daysmatter.ui.fragment;

import com.calvotro.daysmatter.ClickAction;

/**
 * Click handler that calls openDateEndPicker on the bound fragment.
 */
public final class OpenDateEndPickerClickListener extends ClickAction {
    public final DateCalculateFragment target;

    public OpenDateEndPickerClickListener(DateCalculateFragment dateCalculateFragment) {
        this.target = dateCalculateFragment;
    }

    @Override
    public final void onClick() {
        this.target.openDateEndPicker();
    }
}
