package com.calvotro.daysmatter;

import android.content.Intent;
import android.view.View;

import com.calvotro.clover_app.helpers.CSBaseBackUpHelper;

/**
 * The backup page's import button: the user picks a backup file; the pick reaches SettingActivity
 * under the shared library's IMPORT_FILE request, which restores it and refreshes the list.
 * (BackupFragment names it ImportClickListener, the name of the event list's import screen opener.)
 */
public final class BackupImportClickListener implements View.OnClickListener {
    public final BackupFragment fragment;

    public BackupImportClickListener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        fragment.getHostActivity().startActivityForResult(intent, CSBaseBackUpHelper.IMPORT_FILE);
    }
}
