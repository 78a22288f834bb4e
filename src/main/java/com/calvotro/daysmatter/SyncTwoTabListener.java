/*
 * Two-tab variant of the tab click handler: it clears both tabs, selects the clicked view and sets
 * SyncInitFragment.pageIndex to 1 or 2 by view id.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.fragment.SyncInitFragment;

public class SyncTwoTabListener implements View.OnClickListener {
    public final SyncInitFragment fragment;
    public final View tabOne;
    public final View tabTwo;

    public SyncTwoTabListener(SyncInitFragment fragment, View tabOne, View tabTwo) {
        this.fragment = fragment;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
    }

    @Override
    public void onClick(View view) {
        tabOne.setSelected(false);
        tabTwo.setSelected(false);
        view.setSelected(true);

        // Ids other than one and two, including three, leave pageIndex as it was.
        if (view.getId() == R.id.one) {
            fragment.pageIndex = 1;
        } else if (view.getId() == R.id.two) {
            fragment.pageIndex = 2;
        }
    }
}
