/*
 * Holds one backup entry for the shared list adapter. Its view holder binds the title and wires
 * tap, share and delete to CSBaseBackUpHelper for that entry's file.
 */
package com.calvotro.clover_app.models;

import android.app.Activity;
import android.view.View;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.adapter.CSCommonRVAdapter;
import com.calvotro.clover_app.helpers.CSBaseBackUpHelper;

import java.io.File;

/**
 * One backup file in the backup list (CSBaseBackUpHelper.getBackupList): its name as the title
 * and the path of the file.
 */
public class CSBackupListItem extends CSCommonRVAdapter.CSListItemModel {
    /**
     * The layout id serves both as the layout to inflate and as the view type that getLayoutId
     * reports.
     */
    public static final int VIEW_TYPE = R.layout.cs_item_backup;

    public String title;
    public String path;

    public CSBackupListItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    @Override
    public int getLayoutId() {
        return VIEW_TYPE;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    /**
     * A row restores its backup when tapped; its buttons share and delete the file. The list's
     * activity is the row's context.
     */
    public static class BaseCategoryViewHolder extends CSCommonRVAdapter.CSCommonViewHolder<CSBackupListItem> {
        public CSBaseBackUpHelper.OnDeleteSuccessListener deleteListener;
        public CSBaseBackUpHelper backUpHelper;

        public BaseCategoryViewHolder(View itemView, CSBaseBackUpHelper.OnDeleteSuccessListener deleteListener,
                                      CSBaseBackUpHelper backUpHelper) {
            super(itemView);
            this.deleteListener = deleteListener;
            this.backUpHelper = backUpHelper;
        }

        @Override
        public void bindTo(CSBackupListItem data) {
            File file = new File(data.getPath());
            // The cast throws unless the row was inflated with an Activity as its context.
            Activity activity = (Activity) itemView.getContext();
            setText(R.id.text_backup_title, data.getTitle());
            // Listeners are set again on every bind, so a recycled row acts on the file of the
            // item it now shows, not an earlier one.
            itemView.setOnClickListener(v -> backUpHelper.loadBackupDataASync(activity, file));
            getView(R.id.button_backup_share).setOnClickListener(v -> backUpHelper.shareBackup(file));
            getView(R.id.button_backup_delete).setOnClickListener(
                    v -> backUpHelper.deleteBackup(activity, file, deleteListener));
        }
    }
}
