/*
 * Updates a TrashActivity's controls on behalf of the entry adapter: the revert button's selected
 * look, the select-all state and the empty view.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.view.ViewStub;

import com.calvotro.daysmatter.ui.activity.TrashActivity;

public class TrashActionListener implements EntryAdapter.OnActionListener {
    public final TrashActivity activity;

    public TrashActionListener(TrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateRevertButton(boolean selected) {
        activity.mTextRevert.setSelected(selected);
        // The selected and unselected branches each set their own text, text color and background
        // resources, so a change to one look needs all three to stay in step.
        if (selected) {
            activity.mTextRevert.setText(2131886541);
            activity.mTextRevert.setTextColor(activity.getResources().getColor(2131099956));
            activity.mTextRevert.setBackgroundResource(2131230945);
            return;
        }
        activity.mTextRevert.setText(2131886542);
        activity.mTextRevert.setBackgroundResource(2131230944);
        activity.mTextRevert.setTextColor(activity.getResources().getColor(2131099948));
    }

    @Override
    public void showEmptyState() {
        activity.mFooter.setVisibility(View.GONE);

        ViewStub stubEmpty = activity.mStubEmpty;
        if (stubEmpty != null) {
            // A ViewStub can be inflated only once, so this expects the empty state to be shown
            // once per stub.
            stubEmpty.inflate();
        }
    }

    @Override
    public void updateSelectAllButton(boolean selected) {
        activity.mTextSelectAll.setSelected(selected);
    }
}
