package com.calvotro.daysmatter;

import android.widget.CompoundButton;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

public final class ToggleFieldListener implements CompoundButton.OnCheckedChangeListener {
    public final EditFragment fragment;

    public ToggleFieldListener(EditFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Only mirrors the switch into precise. Nothing on screen is refreshed here.
        this.fragment.precise = z;
    }
}
