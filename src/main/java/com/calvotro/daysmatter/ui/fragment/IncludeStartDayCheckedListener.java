/*
 * Passes the checkbox's new checked state to checkIncludeStartDay on the date calculation
 * fragment. This happens on every toggle, whether it comes from the user or from code.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.widget.CompoundButton;

public final class IncludeStartDayCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final DateCalculateFragment target;

    public IncludeStartDayCheckedListener(DateCalculateFragment dateCalculateFragment) {
        this.target = dateCalculateFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.target.checkIncludeStartDay(isChecked);
    }
}
