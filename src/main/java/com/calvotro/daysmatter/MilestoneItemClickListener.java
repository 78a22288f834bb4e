/*
 * Opens the detail screen for the tapped milestone, using the DateCardItem at the clicked position
 * in the activity's dateCards list. A null list means nothing opens, and an out-of-range position
 * makes get throw.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.AdapterView;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.MilestoneActivity;

import java.util.List;

public final class MilestoneItemClickListener implements AdapterView.OnItemClickListener {
    public final MilestoneActivity activity;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        MilestoneActivity milestoneActivity = activity;
        // Throws NullPointerException if the captured activity is null, before any list access.
        Intrinsics.checkNotNullParameter(milestoneActivity, "this$0");
        List dateCardItems = milestoneActivity.dateCards;
        if (dateCardItems != null) {
            DetailActivity.startWithDateCard(milestoneActivity, (DateCardItem) dateCardItems.get(position));
        }
    }

    public MilestoneItemClickListener(MilestoneActivity milestoneActivity) {
        activity = milestoneActivity;
    }
}
