/*
 * Click handler that asks the HiWearHelper instance for the adapter's context to push a message,
 * passing Boolean.TRUE as its flag.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.hmUtils.HiWearHelper;

public final class HiWearPushListener implements View.OnClickListener {
    public final SettingsListAdapter host;

    public HiWearPushListener(SettingsListAdapter settingsListAdapter) {
        this.host = settingsListAdapter;
    }

    @Override
    public final void onClick(View v) {
        HiWearHelper.getInstance(this.host.context).pushMessage(Boolean.TRUE);
    }
}
