/*
 * One click listener shared by three tab views. A click clears the selected state of all three
 * groups, marks the clicked view selected, and records page type 1, 2 or 3 on the
 * CloudSyncFragment.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.view.ViewGroup;

/**
 *
 * 这里用于更改云的page type
 */
public class TabClickListener implements View.OnClickListener {
    public final CloudSyncFragment selection;
    public final ViewGroup firstGroup;
    public final ViewGroup secondGroup;
    public final ViewGroup thirdGroup;

    public TabClickListener(CloudSyncFragment selection, ViewGroup firstGroup, ViewGroup secondGroup, ViewGroup thirdGroup) {
        this.selection = selection;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.thirdGroup = thirdGroup;
    }

    @Override
    public void onClick(View view) {
        // Clearing all three first leaves only the clicked tab selected, provided the clicked view
        // is one of the three groups.
        firstGroup.setSelected(false);
        secondGroup.setSelected(false);
        thirdGroup.setSelected(false);

        view.setSelected(true);

        // A view with any other id still becomes selected but leaves defaultPageType unchanged.
        if (view.getId() == com.calvotro.clover_cloud.R.id.item_1) {
            selection.defaultPageType = 1;
        } else if (view.getId() == com.calvotro.clover_cloud.R.id.item_2) {
            selection.defaultPageType = 2;
        } else if (view.getId() == com.calvotro.clover_cloud.R.id.item_3) {
            selection.defaultPageType = 3;
        }
    }
}
