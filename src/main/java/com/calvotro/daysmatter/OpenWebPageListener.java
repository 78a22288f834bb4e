/*
 * When its settings row is clicked, opens a WebViewActivity on the feedback URL that DateCardUtils
 * builds from the adapter's context; nothing else happens.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.WebViewActivity;

public final class OpenWebPageListener implements View.OnClickListener {
    public final SettingsListAdapter host;

    public OpenWebPageListener(SettingsListAdapter settingsListAdapter) {
        this.host = settingsListAdapter;
    }

    @Override
    public final void onClick(View v) {
        SettingsListAdapter settingsListAdapter = this.host;
        WebViewActivity.start(settingsListAdapter.context, DateCardUtils.buildFeedbackUrl(settingsListAdapter.context));
    }
}
