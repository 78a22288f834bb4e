/*
 * Transaction that builds the date card list for a query from the realm and reports the outcome on
 * the main thread. A null result from the repository is reported as no data. Any other list,
 * including an empty one, is delivered as loaded data. The owner supplies the context for the
 * build and is passed, with the callback, to whichever result runnable runs.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.daysmatter.models.DateCardItem;

import java.util.List;

public final class DateCardTask implements RealmInstance.Transaction {
    public final DateCardRepository owner;
    public final String query;
    public final DateCardRepository.DateCardListener callback;

    public DateCardTask(DateCardRepository owner, String query, DateCardRepository.DateCardListener callback) {
        this.owner = owner;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public final void execute(RealmInstance realm) {
        List<DateCardItem> dateCardItems = DateCardRepository.buildCards(owner.mContext, realm, query);
        if (dateCardItems == null) {
            final DataNotAvailableRunnable runnable = new DataNotAvailableRunnable(owner, callback);
            CSThreadpoolExecutorHelper.getMainThreadInstance().execute(runnable);
        } else {
            final DatasLoadedRunnable runnable = new DatasLoadedRunnable(owner, callback, dateCardItems);
            CSThreadpoolExecutorHelper.getMainThreadInstance().execute(runnable);
        }
    }
}
