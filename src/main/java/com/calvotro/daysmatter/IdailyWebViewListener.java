package com.calvotro.daysmatter;

import android.webkit.WebView;

import com.calvotro.clover_app.models.CSWebViewHelper;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;

/**
 * Listener of the daily-news page in WebViewActivity: its toolbar holds only the back and share
 * icons, so the page title is not shown, and links load inside the page.
 */
public class IdailyWebViewListener implements CSWebViewHelper.WebViewListener {

    public final WebViewActivity activity;

    public IdailyWebViewListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public boolean setTitle(String title) {
        return false;
    }
}
