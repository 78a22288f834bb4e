/*
 * Click handler that signs out of the cloud session using the stored auth token, then finishes the
 * host, which must be a BaseActivity2 or the cast throws.
 */
package com.calvotro.daysmatter;

import android.view.View;

public final class FinishActivityListener implements View.OnClickListener {
    public final SettingsListAdapter host;

    public FinishActivityListener(SettingsListAdapter settingsListAdapter) {
        this.host = settingsListAdapter;
    }

    @Override
    public final void onClick(View v) {
        SettingsListAdapter settingsListAdapter = this.host;
        CloudSessionManager.getInstance(settingsListAdapter.context).signOut(CloudSyncManager.getAuthToken(settingsListAdapter.context));
        ((BaseActivity2) settingsListAdapter.context).finish();
    }
}
