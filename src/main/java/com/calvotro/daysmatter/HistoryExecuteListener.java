/*
 * Database transaction body that asks the history fragment to post history by date through the
 * open instance, passing false as the flag.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.HistoryFragment;

public final class HistoryExecuteListener implements RealmInstance.Transaction {
    public final HistoryFragment fragment;

    public HistoryExecuteListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute(RealmInstance realmInstance) {
        this.fragment.postHistoryByDate(realmInstance, false);
    }
}
