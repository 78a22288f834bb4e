/*
 * Links CSWebViewHelper page events to WebViewActivity. It never claims a URL load, and it copies
 * each reported title onto the activity's toolbar.
 */
package com.calvotro.daysmatter;

import android.webkit.WebView;

import com.calvotro.clover_app.models.CSWebViewHelper;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;

public class WebViewTitleListener implements CSWebViewHelper.WebViewListener {

    public final WebViewActivity activity;

    public WebViewTitleListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public boolean setTitle(String title) {
        WebViewActivity activity = this.activity;
        activity.toolbar.setTitle(title);
        // Returns true for every title once the toolbar has been set.
        return true;
    }
}
