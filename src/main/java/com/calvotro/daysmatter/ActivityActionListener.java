/*
 * Click handler that opens the cloud session's user edit page; the settings adapter's context must
 * be an Activity, or the cast fails.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;

public final class ActivityActionListener implements View.OnClickListener {
    public final SettingsListAdapter host;

    public ActivityActionListener(SettingsListAdapter settingsListAdapter) {
        this.host = settingsListAdapter;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = (Activity) this.host.context;
        CloudSessionManager.getInstance(activity).openUserEditPage(activity);
    }
}
