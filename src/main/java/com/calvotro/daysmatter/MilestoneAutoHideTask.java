/*
 * Runnable that popupMilestone posts with a 10-second delay; it cancels the star animations and
 * removes the milestone overlay.
 */
package com.calvotro.daysmatter;

public class MilestoneAutoHideTask implements Runnable
{
    public final DateCardListFragment owner;

    public MilestoneAutoHideTask(DateCardListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        DateCardListFragment.clearMilestoneCard(owner);
    }
}
