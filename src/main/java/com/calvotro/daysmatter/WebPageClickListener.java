package com.calvotro.daysmatter;

import android.content.Context;
import android.view.View;

import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;

public final class WebPageClickListener implements View.OnClickListener {
    public WebPageClickListener(SettingsListAdapter adapter) {
        owner = adapter;
    }

    public final SettingsListAdapter owner;

    @Override
    public final void onClick(View view) {
        Context context = owner.context;
        // getInstance runs before NetController.instance is read, because that instance supplies
        // the URL that is opened.
        NetController.getInstance(context);
        WebViewActivity.start(context, NetController.instance.getUrl());
    }
}
