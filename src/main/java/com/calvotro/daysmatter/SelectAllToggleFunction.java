/*
 * A Kotlin function object for the select-all control. It flips the select-all view's selected
 * state, copies the new state to every loaded item, and refreshes the list.
 */
package com.calvotro.daysmatter;

import kotlin.Unit;
import android.widget.BaseAdapter;

import com.calvotro.daysmatter.models.SelectableDateCardItem;
import com.calvotro.daysmatter.ui.activity.MilestoneManagerActivity;

public final class SelectAllToggleFunction extends FunctionBase implements Function1 {
    public final MilestoneManagerActivity activity;

    public SelectAllToggleFunction(MilestoneManagerActivity milestoneManagerActivity) {
        super(1);
        this.activity = milestoneManagerActivity;
    }

    @Override
    public Object invoke(Object obj) {
        // The view is flipped first and then read back, so every item gets the new state. For
        // example, if the view was selected, it becomes unselected and all items are deselected.
        this.activity.getBinding().selectAllView.setSelected(!this.activity.getBinding().selectAllView.isSelected());
        Iterable<SelectableDateCardItem> iterable = this.activity.dateCardItems;
        // If the items or the adapter are still null, only the view toggles and the missing step
        // is skipped.
        if (iterable != null) {
            for (SelectableDateCardItem selectableDateCardItem : iterable) {
                selectableDateCardItem.setSelected(this.activity.getBinding().selectAllView.isSelected());
            }
        }
        BaseAdapter baseAdapter = this.activity.listAdapter;
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
        return Unit.INSTANCE;
    }
}
