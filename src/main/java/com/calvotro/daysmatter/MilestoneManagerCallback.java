/*
 * Reacts to selection events from the entry adapter on the milestone manager screen. Entering edit
 * mode inflates the edit bar, and changes to select-all are mirrored on the select-all view.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.MilestoneManagerActivity;

public final class MilestoneManagerCallback implements EntryAdapter.SelectionCallback {
    public final MilestoneManagerActivity activity;

    public MilestoneManagerCallback(MilestoneManagerActivity milestoneManagerActivity) {
        this.activity = milestoneManagerActivity;
    }

    @Override
    public void onEditModeEnabled() {
        // A ViewStub can be inflated only once, so this must run at most once per activity. A
        // second call throws.
        this.activity.getBinding().editBarStub.inflate();
    }

    @Override
    public void onItemSelectionChanged(boolean z) {
    }

    @Override
    public void onSelectAllChanged(boolean z) {
        // Keeps the select-all view's selected state in step with the adapter's.
        this.activity.getBinding().selectAllView.setSelected(z);
    }
}
