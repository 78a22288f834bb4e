/*
 * Click handler that reports a choice to SyncInitFragment with notifyChoice(true, 0), passing page
 * index 0 whatever tab is selected.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.fragment.SyncInitFragment;

public class SyncInitClickListener implements View.OnClickListener {
    public final SyncInitFragment fragment;

    public SyncInitClickListener(SyncInitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.notifyChoice(true, 0);
    }
}
