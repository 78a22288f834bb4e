package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.WebViewActivity;

public final class OpenWebViewListener implements View.OnClickListener {
    public final SettingsListAdapter host;

    public OpenWebViewListener(SettingsListAdapter settingsListAdapter) {
        this.host = settingsListAdapter;
    }

    @Override
    public final void onClick(View v) {
        SettingsListAdapter settingsListAdapter = this.host;
        // The returned value is unused. This call runs before InstanceHolder.INSTANCE is read, so
        // keep that order.
        AnalyticsGate.getInstance(settingsListAdapter.context);
        WebViewActivity.start(settingsListAdapter.context, AnalyticsGate.InstanceHolder.INSTANCE.getFeedbackUrl());
    }
}
