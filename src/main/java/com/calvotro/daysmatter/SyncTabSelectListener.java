/*
 * Click handler shared by three tab views that keeps the clicked one selected. It records the
 * choice on SyncInitFragment as pageIndex 1, 2 or 3, which the retry listener later passes to
 * notifyChoice.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.fragment.SyncInitFragment;

public class SyncTabSelectListener implements View.OnClickListener {
    public final SyncInitFragment fragment;
    public final View tabOne;
    public final View tabTwo;
    public final View tabThree;

    public SyncTabSelectListener(SyncInitFragment fragment, View tabOne, View tabTwo, View tabThree) {
        this.fragment = fragment;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
    }

    @Override
    public void onClick(View view) {
        // All three tabs are cleared before the clicked view is selected, so clicking the already
        // selected tab leaves it selected.
        tabOne.setSelected(false);
        tabTwo.setSelected(false);
        tabThree.setSelected(false);
        view.setSelected(true);

        // A clicked view with none of the three ids is still selected but leaves pageIndex
        // unchanged.
        if (view.getId() == R.id.one) {
            fragment.pageIndex = 1;
        } else if (view.getId() == R.id.two) {
            fragment.pageIndex = 2;
        } else if (view.getId() == R.id.three) {
            fragment.pageIndex = 3;
        }
    }
}
