package com.calvotro.daysmatter;

import android.widget.CompoundButton;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

public final class ItemTopToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final EditFragment fragment;

    public ItemTopToggleListener(EditFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        EditFragment editFragment = this.fragment;
        editFragment.starred = z;
        // Stores the switch state and shows the top marker only while it is on (0 is VISIBLE, 8 is
        // GONE).
        editFragment.mItemTop.setVisibility(z ? 0 : 8);
    }
}
