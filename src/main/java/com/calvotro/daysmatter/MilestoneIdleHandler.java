/*
 * An idle handler that waits until the main thread's queue is empty. It then asks the date-card
 * repository to load the milestone category and passes the results to MilestoneLoadCallback.
 */
package com.calvotro.daysmatter;

import android.os.MessageQueue;

import com.calvotro.daysmatter.ui.activity.MilestoneActivity;

public final class MilestoneIdleHandler implements MessageQueue.IdleHandler {
    public final MilestoneActivity activity;

    public MilestoneIdleHandler(MilestoneActivity milestoneActivity) {
        this.activity = milestoneActivity;
    }

    @Override
    public final boolean queueIdle() {
        MilestoneActivity milestoneActivity = this.activity;
        DateCardRepository.getInstance(milestoneActivity).loadDateCards("CATEGORY_LOCAL_ID_MILESTONE", new MilestoneLoadCallback(milestoneActivity));
        // Returning false removes the handler after one run, so the load starts only once.
        return false;
    }
}
