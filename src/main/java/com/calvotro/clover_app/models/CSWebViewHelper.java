package com.calvotro.clover_app.models;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Makes the WebViews of the app's web pages (WebViewActivity, the cloud page's web cell). The
 * caller loads the URL and adds the view to its container. Written from its callers
 * (WebViewIdleHandler, CLCloudWebCell).
 */
public final class CSWebViewHelper {

    private CSWebViewHelper() {
    }

    /** What the page tells its host: links to open, its title, the end of loading. */
    public interface WebViewListener {
        /** True when the host handles the link itself; false lets the WebView load it. */
        boolean shouldOverrideUrlLoading(WebView view, String url);

        /** The page's title; true when the host showed it. */
        boolean setTitle(String title);

        default void onPageFinished(WebView view, String url) {
        }
    }

    /**
     * A WebView with the given id, filling its parent, JavaScript and DOM storage on. Without a
     * chrome client of the caller's, page titles go to the listener.
     */
    public static WebView generateWebView(Context context, int id, WebChromeClient chromeClient, final WebViewListener listener) {
        WebView webView = new WebView(context);
        webView.setId(id);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return listener != null && listener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }
        });
        if (chromeClient == null) {
            chromeClient = new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (listener != null) {
                        listener.setTitle(title);
                    }
                }
            };
        }
        webView.setWebChromeClient(chromeClient);
        return webView;
    }
}
