package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;

public final class BackupClickListener implements View.OnClickListener {
    public BackupClickListener(SettingsListAdapter adapter) {
        owner = adapter;
    }

    public final SettingsListAdapter owner;

    @Override
    public final void onClick(View view) {
        SettingsListAdapter adapter = owner;
        // The adapter's context is cast to Activity, so a non-Activity context throws
        // ClassCastException.
        BackupManager.getInstance(adapter.context).startBackup((Activity) adapter.context);
    }
}
