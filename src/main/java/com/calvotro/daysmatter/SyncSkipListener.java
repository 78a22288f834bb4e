package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.fragment.SyncInitFragment;

/** The skip button of the cloud-backup page: no upload, with the tab the listeners last stored. */
public class SyncSkipListener implements View.OnClickListener {
    public final SyncInitFragment fragment;

    public SyncSkipListener(SyncInitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.notifyChoice(false, fragment.pageIndex);
    }
}
