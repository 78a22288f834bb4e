/*
 * Task that refreshes the trash screen. It posts a local refresh event, reloads trashed date cards
 * from the activity's database instance, and gives the new list to the adapter. It always returns
 * null.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.ui.activity.TrashActivity;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public final class TrashRefreshAction implements Task {
    public final TrashClickListener target;

    public TrashRefreshAction(TrashClickListener target) {
        this.target = target;
    }

    @Override
    public final Object invoke() {
        TrashClickListener trashClickListener = this.target;
        Objects.requireNonNull(trashClickListener);
        // The event is posted before the reload, so subscribers are notified even if reloading
        // then throws.
        EventBus.getDefault().post(new EventBusMessageLocalRefresh());
        // The list is replaced rather than merged, and notifyDataSetChanged redraws every row
        // because no finer change is reported.
        trashClickListener.trashActivity.trashItems = DateCardUtils.getTrashedDateCards(trashClickListener.trashActivity, trashClickListener.trashActivity.realm);
        EntryAdapter entryAdapter = trashClickListener.trashActivity.adapter;
        entryAdapter.items = trashClickListener.trashActivity.trashItems;
        entryAdapter.notifyDataSetChanged();
        return null;
    }
}
