/*
 * Click handler for the milestone overlay's detail view: it opens the detail screen for the card
 * given at construction, using the owner's context, and then removes the overlay and cancels its
 * star animations.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.activity.DetailActivity;

public class MilestoneDetailClickListener implements View.OnClickListener
{
    public final DateCardListFragment owner;
    public final DateCardItem item;

    public MilestoneDetailClickListener(DateCardListFragment owner, DateCardItem item)
    {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        DetailActivity.startWithDateCard(owner.getContext(), item);
        DateCardListFragment.clearMilestoneCard(owner);
    }
}
