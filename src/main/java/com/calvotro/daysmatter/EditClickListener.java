/*
 * Click handler that calls EditActivity.startEditEventInCategory with the owner's host activity,
 * its categoryId and the flag true.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.EditActivity;

public class EditClickListener implements View.OnClickListener {

    public final DateCardListFragment owner;

    public EditClickListener(DateCardListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EditActivity.startEditEventInCategory(owner.getHostActivity(), owner.categoryId, true);
    }
}
