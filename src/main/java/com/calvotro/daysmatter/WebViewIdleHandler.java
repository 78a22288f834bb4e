/*
 * Finishes WebViewActivity's setup in an idle pass: it styles the window and toolbar, picks a web
 * view listener according to isIdaily, then creates the web view through CSWebViewHelper, loads
 * the activity's url and adds the view to its container. Returning false removes the handler after
 * this single run.
 */
package com.calvotro.daysmatter;

import android.os.Build;
import android.os.MessageQueue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.calvotro.clover_app.models.CSWebViewHelper;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;

/** Sets up the toolbar and web view of WebViewActivity once the main thread is idle. */
public final class WebViewIdleHandler implements MessageQueue.IdleHandler {

    public final WebViewActivity activity;

    public WebViewIdleHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean queueIdle() {
        CSWebViewHelper.WebViewListener wvl;
        // The isIdaily path colours the status bar and toolbar with one resource colour and
        // inflates a custom bar whose two icons get ActivityCloseListener and ShareIdailyListener.
        if (activity.isIdaily) {
            int color = activity.getResources().getColor(2131099956);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window w = activity.getWindow();
                // The translucent-status flag must be cleared and the bar-background flag set for
                // setStatusBarColor to take effect; the light-status-bar flag needs API 23, hence
                // the version check.
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                w.setStatusBarColor(color);
            }
            activity.toolbar = (Toolbar) activity.findViewById(2131362613);
            activity.toolbar.setBackgroundColor(color);
            ViewGroup ll = (ViewGroup) LayoutInflater.from(activity).inflate(2131558601, null);
            ImageView leftIcon = ll.<ImageView>findViewById(2131362171);
            ImageView rightIcon = ll.<ImageView>findViewById(2131362176);
            leftIcon.setOnClickListener(new ActivityCloseListener(activity));
            rightIcon.setOnClickListener(new ShareIdailyListener(activity));
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.toolbar.addView(ll, lp);
            wvl = new IdailyWebViewListener(activity);
        } else {
            // Otherwise the activity's own toolbar setup is used, and WebViewTitleListener
            // receives the web view's events.
            activity.setupToolbar();
            wvl = new WebViewTitleListener(activity);
        }
        // The web view must exist before loadUrl and addView; the listener chosen above is passed
        // in when it is created.
        activity.webView = CSWebViewHelper.generateWebView(activity, 2131362673, null, wvl);
        activity.webView.loadUrl(activity.url);
        activity.webViewContainer.addView(activity.webView);
        return false;
    }
}
