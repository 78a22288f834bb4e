/*
 * Click listener that closes the WebViewActivity given to its constructor by calling finish,
 * whichever view was clicked.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.WebViewActivity;

public class ActivityCloseListener implements View.OnClickListener {

    public final WebViewActivity activity;

    public ActivityCloseListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
