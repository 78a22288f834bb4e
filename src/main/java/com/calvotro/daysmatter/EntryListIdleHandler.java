/*
 * Idle handler that loads date cards for the activity's current categoryId through
 * DateCardRepository and hands results to an EntryListDataCallback for the same activity.
 */
package com.calvotro.daysmatter;

import android.os.MessageQueue;

import com.calvotro.daysmatter.ui.activity.EntryListActivity;

public final class EntryListIdleHandler implements MessageQueue.IdleHandler {

    public final EntryListActivity activity;

    public EntryListIdleHandler(EntryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean queueIdle() {
        String categoryId = activity.categoryId;
        DateCardRepository instance = DateCardRepository.getInstance(activity);
        instance.loadDateCards(categoryId, new EntryListDataCallback(activity));
        // Returning false removes this handler after one run, so the load happens once per
        // registration.
        return false;
    }
}
