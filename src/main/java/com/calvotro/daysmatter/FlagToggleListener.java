/*
 * Copies a switch's checked state into the edit fragment's includeDueDate flag. No view is
 * refreshed here.
 */
package com.calvotro.daysmatter;

import android.widget.CompoundButton;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

public final class FlagToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final EditFragment fragment;

    public FlagToggleListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.fragment.includeDueDate = isChecked;
    }
}
