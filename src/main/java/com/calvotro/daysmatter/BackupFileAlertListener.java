/*
 * Shows an informational dialog about backup files when its settings row is clicked; its only
 * button closes the dialog through the shared DismissDialogListener.
 */
package com.calvotro.daysmatter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.clhaze.R;

import java.text.MessageFormat;

public final class BackupFileAlertListener implements View.OnClickListener {
    public final SettingsListAdapter host;

    public BackupFileAlertListener(SettingsListAdapter settingsListAdapter) {
        this.host = settingsListAdapter;
    }

    @Override
    public final void onClick(View v) {
        SettingsListAdapter settingsListAdapter = this.host;
        AlertDialog.Builder builder = new AlertDialog.Builder(settingsListAdapter.context);
        String appName = settingsListAdapter.context.getString(R.string.app_name);
        // MessageFormat fills {0} with ".dmabak" and {1} with the app name in the alert text taken
        // from the string resource.
        String message = MessageFormat.format(settingsListAdapter.context.getString(com.calvotro.clover_app.R.string.cs_bak_file_alert_text), new Object[]{".dmabak", appName});
        builder.setMessage(message);
        // The OK button only dismisses; no other action follows.
        builder.setPositiveButton((CharSequence) settingsListAdapter.context.getString(R.string.ok), DismissDialogListener.INSTANCE);
        builder.show();
    }
}
