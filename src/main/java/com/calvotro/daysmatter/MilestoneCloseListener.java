/*
 * Click handler for the milestone close button; it cancels the star animations and removes the
 * overlay from the owning fragment.
 */
package com.calvotro.daysmatter;

import android.view.View;

public class MilestoneCloseListener implements View.OnClickListener
{
    public final DateCardListFragment owner;

    public MilestoneCloseListener(DateCardListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        DateCardListFragment.clearMilestoneCard(owner);
    }
}
