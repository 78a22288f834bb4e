/*
 * Receives date card load results for a milestone screen and pushes them into the activity's list
 * and adapter. When no data is available, it closes the screen instead.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.widget.BaseAdapter;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.activity.MilestoneActivity;

import java.util.List;

public final class MilestoneLoadCallback implements DateCardRepository.DateCardListener {
    public final MilestoneActivity activity;

    public MilestoneLoadCallback(MilestoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataNotAvailable() {
        EntryDataManager.invalidateCache(activity.getBaseContext());
        activity.finish();
    }

    @Override
    public void onDatasLoaded(List<DateCardItem> item, String categoryId) {
        final String id = activity.categoryId;
        // A null category adopts the incoming one, and a matching category ignores the result. A
        // different category still applies the items but keeps the activity's own category id.
        if (id == null) {
            activity.categoryId = categoryId;
        } else if (Intrinsics.areEqual(id, categoryId)) {
            return;
        }
        activity.dateCards = item;
        final DateCardAdapter dateCardAdapter = activity.adapter;
        if (dateCardAdapter != null) {
            dateCardAdapter.setItems(item);
        }
        final BaseAdapter baseAdapter = activity.adapter;
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }
}
