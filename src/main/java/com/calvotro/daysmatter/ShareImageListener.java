/*
 * Universal Image Loader listener that shares the loaded bitmap with two string resources and the
 * app name through CSShareHelper, using the app's file provider authority so the image can be
 * passed to other apps.
 */
package com.calvotro.daysmatter;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.calvotro.clhaze.R;
import com.calvotro.clover_common.CSShareHelper;

// 图片加载完成后，分享图片和文字
public final class ShareImageListener implements ImageLoadingListener {
    public final Context context;

    public ShareImageListener(Context context) {
        this.context = context;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {

    }

    /**
     * Only a successful load shares anything; start, failure and cancellation do nothing, so a
     * failed load shares nothing.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        CSShareHelper.shareTextImage(context, context.getString(2131886562), context.getString(2131886563), context.getString(R.string.app_name), loadedImage, "com.calvotro.daysmatter.fileProvider");
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
