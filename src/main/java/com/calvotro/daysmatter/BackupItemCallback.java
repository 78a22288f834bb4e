/*
 * A marker callback handed to each backup row; it holds only the owning fragment and declares no
 * methods of its own.
 */
package com.calvotro.daysmatter;

public final class BackupItemCallback implements AbstractBackupManager.BackupMarker {
    public final BackupFragment fragment;

    public BackupItemCallback(BackupFragment backupFragment) {
        this.fragment = backupFragment;
    }
}
