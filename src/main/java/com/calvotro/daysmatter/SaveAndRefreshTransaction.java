/*
 * Realm transaction that restores a backup file, after deleting all stored objects when clearFirst
 * is true, then refreshes what shows the data. It posts a toast through AppHelper's handler, sends
 * a local-refresh EventBus message, invalidates the entry cache, refreshes all widgets and resets
 * all alarms.
 */
package com.calvotro.daysmatter;

import android.content.Context;

import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.utils.AlarmHelper;

import org.greenrobot.eventbus.EventBus;

public final class SaveAndRefreshTransaction implements RealmInstance.Transaction {
    public final boolean clearFirst;
    public final Context context;
    public final String backupPath;

    public SaveAndRefreshTransaction(boolean clearFirst, Context context, String backupPath) {
        this.clearFirst = clearFirst;
        this.context = context;
        this.backupPath = backupPath;
    }

    @Override // com.calvotro.daysmatter.RealmInstance.Transaction
    public final void execute(RealmInstance realm) {
        boolean clearFirst = this.clearFirst;
        Context context = this.context;
        String backupPath = this.backupPath;
        // With clearFirst false, existing objects are kept and the backup is restored alongside
        // them.
        if (clearFirst) {
            realm.deleteAll();
        }
        BackupManager2.restoreBackup(context, realm, backupPath);
        // The toast is posted as a Runnable to the shared handler rather than shown directly
        // inside the transaction.
        AppHelper.getSharedHelper().handler.post(new ShowToastTask(context));
        EventBus.getDefault().post(new EventBusMessageLocalRefresh());
        EntryDataManager.invalidateCache(context);
        DateCardUtils.refreshAllWidgets(context);
        AlarmHelper.setAllAlarm(context);
    }
}
