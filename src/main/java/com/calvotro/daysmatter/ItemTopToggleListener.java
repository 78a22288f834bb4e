package com.calvotro.daysmatter;

import android.view.View;
import android.widget.CompoundButton;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

public final class ItemTopToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final EditFragment fragment;

    public ItemTopToggleListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EditFragment editFragment = this.fragment;
        editFragment.starred = isChecked;
        // Stores the switch state and shows the top marker only while it is on.
        editFragment.mItemTop.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
