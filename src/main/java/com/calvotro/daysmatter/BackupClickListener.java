/*
 * Starts a backup when the button is tapped, then reloads the fragment's backup list and scrolls
 * the list back to its top.
 */
package com.calvotro.daysmatter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BackupClickListener implements View.OnClickListener {
    public final BackupFragment fragment;
    public final RecyclerView recyclerView;

    public BackupClickListener(BackupFragment backupFragment, RecyclerView recyclerView) {
        this.fragment = backupFragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onClick(View view) {
        BackupFragment backupFragment = this.fragment;
        backupFragment.backupStore.startBackup(backupFragment.getHostActivity());
        // The list is read from storage only after startBackup has returned, and position 0 is the
        // first row of that refreshed list.
        backupFragment.refreshBackupList();
        this.recyclerView.scrollToPosition(0);
    }
}
