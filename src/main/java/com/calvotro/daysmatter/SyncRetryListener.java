/*
 * Click handler that calls SyncInitFragment.notifyChoice(true, pageIndex), using the page index
 * the tab listeners last stored on the fragment.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.fragment.SyncInitFragment;

public class SyncRetryListener implements View.OnClickListener {
    public final SyncInitFragment fragment;

    public SyncRetryListener(SyncInitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.notifyChoice(true, fragment.pageIndex);
    }
}
