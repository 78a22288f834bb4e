/*
 * Background task for the import screen. It opens its own database session, loads every card not
 * in the trash as selectable items, and posts them to the main thread wrapped in an
 * ImportListUpdater.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.daysmatter.models.SelectableDateCardItem;
import com.calvotro.daysmatter.ui.activity.ImportActivity;

import java.util.List;

public final class ImportDataRunnable implements Runnable {
    public final ImportActivity activity;

    public ImportDataRunnable(ImportActivity importActivity) {
        this.activity = importActivity;
    }

    @Override
    public final void run() {
        ImportActivity importActivity = this.activity;
        RealmInstance session = RealmInstance.open();
        try {
            List<SelectableDateCardItem> items = DateCardUtils.getUnTrashedDateCards(importActivity, session);
            // hand the loaded items back to the main thread
            CSThreadpoolExecutorHelper.getMainThreadInstance().execute(new ImportListUpdater(importActivity, items));
        } finally {
            // The session is closed in finally whether or not loading or posting throws. It closes
            // once the update has been queued, which may be before the update has run.
            session.close();
        }
    }
}
