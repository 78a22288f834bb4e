package com.calvotro.daysmatter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.calvotro.clover_app.R;

/**
 * One backup of the settings' backup page (BackupFragment): its file name, the file's path (null
 * for MediaStore and picked-folder backups) and its uri. This version of the shared library's
 * CSBackupListItem sits on the app's ItemAdapter and AbstractBackupManager: a tap restores the
 * backup, its buttons share it and delete it.
 */
public class BackupFileItem extends ItemAdapter.ListItem {
    public static final int VIEW_TYPE = R.layout.cs_item_backup;

    public final String title;
    public final String path;
    public final String uri;

    public BackupFileItem(String title, String path, String uri) {
        this.title = title;
        this.path = path;
        this.uri = uri;
    }

    @Override
    public int getLayoutId() {
        return VIEW_TYPE;
    }

    public String getTitle() {
        return title;
    }

    public static class ViewHolder extends ItemAdapter.ItemViewHolder<BackupFileItem> {
        public final AbstractBackupManager.BackupMarker marker;
        public final AbstractBackupManager store;

        public ViewHolder(View itemView, AbstractBackupManager.BackupMarker marker, AbstractBackupManager store) {
            super(itemView);
            this.marker = marker;
            this.store = store;
        }

        @Override
        public void bindTo(BackupFileItem item) {
            Activity activity = (Activity) itemView.getContext();
            Uri uri = Uri.parse(item.uri);
            setText(R.id.text_backup_title, item.getTitle());
            itemView.setOnClickListener(v -> store.importBackupFromUri(activity, uri));
            getView(R.id.button_backup_share).setOnClickListener(v -> store.onExportComplete(item.uri));
            getView(R.id.button_backup_delete).setOnClickListener(v -> {
                activity.getContentResolver().delete(uri, null, null);
                if (marker instanceof BackupItemCallback) {
                    ((BackupItemCallback) marker).fragment.refreshBackupList();
                }
            });
        }
    }
}
