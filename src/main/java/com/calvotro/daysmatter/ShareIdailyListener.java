/*
 * Shares the web activity's card on click: it loads the share image through Universal Image
 * Loader, and only once the bitmap arrives does it log a share event and pass title, text, app
 * name and image to the share helper.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.view.View;

import com.calvotro.clhaze.R;
import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ShareIdailyListener implements View.OnClickListener {
    public final WebViewActivity webActivity;

    public ShareIdailyListener(WebViewActivity activity) {
        webActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null arguments give no target size, display options or progress listener; loading
        // runs asynchronously, so onClick returns before any share happens.
        ImageLoader.getInstance().loadImage(this.webActivity.shareImageUrl, null, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            // A failed or cancelled load leaves the click with no effect.
            @Override
            public void onLoadingFailed(String s, View view, FailReason loadFailReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                AnalyticsLogger.logShareEvent("idaily_card", "share idaily");
                CSShareHelper.shareTextImage(webActivity, webActivity.getString(R.string.share_title), webActivity.shareContent, webActivity.getString(R.string.app_name), bitmap, "com.calvotro.daysmatter.fileProvider");
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        }, null);
    }
}
