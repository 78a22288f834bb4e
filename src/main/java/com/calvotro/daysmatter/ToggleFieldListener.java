/*
 * Copies the switch's checked state into the edit fragment's precise flag. No view is refreshed
 * and nothing else changes.
 */
package com.calvotro.daysmatter;

import android.widget.CompoundButton;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

public final class ToggleFieldListener implements CompoundButton.OnCheckedChangeListener {
    public final EditFragment fragment;

    public ToggleFieldListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.fragment.precise = isChecked;
    }
}
