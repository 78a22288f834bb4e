/*
 * Realm transaction that restores a backup file into the database, deleting every stored object
 * first when clearFirst is true.
 */
package com.calvotro.daysmatter;

import android.content.Context;

public final class CancelAlarmTransaction implements RealmInstance.Transaction {
    public final boolean clearFirst;
    public final Context context;
    public final String backupPath;

    public CancelAlarmTransaction(boolean clearFirst, Context context, String backupPath) {
        this.clearFirst = clearFirst;
        this.context = context;
        this.backupPath = backupPath;
    }

    @Override // com.calvotro.daysmatter.RealmInstance.Transaction
    public final void execute(RealmInstance realm) {
        boolean clearFirst = this.clearFirst;
        // With clearFirst false, existing objects are kept and the backup is restored alongside
        // them.
        if (clearFirst) {
            realm.deleteAll();
        }
        BackupManager2.restoreBackup(context, realm, backupPath);
    }
}
