/*
 * Handles a settings row click by asking the backup manager for the storage write permission, with
 * an explanatory message, and opens SettingActivity only when that call returns false.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;

import com.calvotro.daysmatter.ui.activity.SettingActivity;

public final class BackupPermissionListener implements View.OnClickListener {
    public final SettingsListAdapter host;

    public BackupPermissionListener(SettingsListAdapter settingsListAdapter) {
        this.host = settingsListAdapter;
    }

    @Override
    public final void onClick(View v) {
        SettingsListAdapter settingsListAdapter = this.host;
        AbstractBackupManager instance = BackupManager2.getInstance(settingsListAdapter.context);
        // The cast throws ClassCastException unless the adapter's context is an Activity.
        Activity activity = (Activity) settingsListAdapter.context;
        // A true result ends the click without starting anything.
        if (!instance.requestStoragePermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", activity.getString(com.calvotro.clover_app.R.string.confirm_permission_to_edit_backup), 10202)) {
            SettingActivity.start(settingsListAdapter.context, 1);
        }
    }
}
