package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.fragment.SyncInitFragment;

/** The confirm button of the cloud-backup page: goes on with the tab the listeners last stored. */
public class SyncNextListener implements View.OnClickListener {
    public final SyncInitFragment fragment;

    public SyncNextListener(SyncInitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.notifyChoice(true, fragment.pageIndex);
    }
}
