/*
 * Shows a popup anchored to the clicked view, using the more fragment's activity.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.fragment.MoreFragment;

public final class MoreItemClickListener implements View.OnClickListener {
    public final MoreFragment fragment;

    public MoreItemClickListener(MoreFragment fr) {
        this.fragment = fr;
    }

    @Override
    public final void onClick(View view) {
        // The fragment must be attached when the click happens, since its activity is passed
        // along.
        DateCardUtils.showPopup(this.fragment.getActivity(), view);
    }
}
