/*
 * Starts a backup when the view is clicked.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;

public final class OwnerClickListener3 implements View.OnClickListener {
    public OwnerClickListener3(SettingsListAdapter adapter) {
        owner = adapter;
    }

    public final SettingsListAdapter owner;

    @Override
    public final void onClick(View view) {
        SettingsListAdapter adapter = owner;
        // The adapter's context is cast to Activity, so the adapter must hold an Activity context
        // or the click throws ClassCastException.
        BackupManager2.getInstance(adapter.context).startBackup((Activity) adapter.context);
    }
}
