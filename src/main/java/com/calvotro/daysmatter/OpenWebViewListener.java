package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;

public final class OpenWebViewListener implements View.OnClickListener {
    public final SettingsListAdapter host;

    public OpenWebViewListener(SettingsListAdapter settingsListAdapter) {
        this.host = settingsListAdapter;
    }

    @Override
    public final void onClick(View v) {
        SettingsListAdapter settingsListAdapter = this.host;
        // The returned value is unused. This call runs before NetController.instance is read, so
        // keep that order.
        NetController.getInstance(settingsListAdapter.context);
        WebViewActivity.start(settingsListAdapter.context, DateCardUtils.buildFeedbackUrl(NetController.instance.context));
    }
}
