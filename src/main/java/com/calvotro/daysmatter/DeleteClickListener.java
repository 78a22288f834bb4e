/*
 * Deletes a backup when the dialog button is pressed, then refreshes the backup list. Below
 * Android Q it deletes the File directly; from Q on it deletes the stored content URI through the
 * content resolver.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.io.File;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final AbstractBackupManager.BackupMarker callback;
    public final AbstractBackupManager contextHolder;
    public final File file;
    public final String uri;

    public DeleteClickListener(AbstractBackupManager abstractBackupManager, File file, String uriString, Activity activity, AbstractBackupManager.BackupMarker callback) {
        this.contextHolder = abstractBackupManager;
        this.file = file;
        this.uri = uriString;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The result of File.delete is not checked, so a failed delete still refreshes the list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (file != null) {
                file.delete();
            }
        } else if (uri != null) {
            Context context = contextHolder.context;
            if (context != null) {
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    Uri uri = Uri.parse(this.uri);

                    // A delete that throws shows a toast and returns early, skipping the refresh.
                    // A missing uri, context or resolver skips the delete but still refreshes.
                    try {
                        contentResolver.delete(uri, null, null);
                    } catch (Exception e) {
                        Toast.makeText(activity, com.calvotro.clover_app.R.string.delete_failed, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                }
            }
        }
        // The callback must be a BackupItemCallback, since it is cast to reach the fragment's
        // refreshBackupList.
        AbstractBackupManager.BackupMarker onSuccess = callback;
        if (onSuccess != null) {
            ((BackupItemCallback) onSuccess).fragment.refreshBackupList();
        }
    }
}
