package com.calvotro.daysmatter;

import android.content.Context;
import android.view.View;

import com.calvotro.daysmatter.ui.activity.WebViewActivity;

public final class WebPageClickListener implements View.OnClickListener {
    public WebPageClickListener(SettingsListAdapter adapter) {
        owner = adapter;
    }

    public final SettingsListAdapter owner;

    @Override
    public final void onClick(View view) {
        Context context = owner.context;
        // init runs before AnalyticsGate.instance is read, because that instance supplies the URL
        // that is opened.
        AnalyticsGate.init(context);
        WebViewActivity.start(context, AnalyticsGate.instance.config.getUrl());
    }
}
