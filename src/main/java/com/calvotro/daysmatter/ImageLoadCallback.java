/*
 * Listens to an image load for the detail fragment's image view. On success the bitmap is set on
 * the view directly. On failure the same loader is asked to display the same URI again, with a 1.5
 * s delay and a rounded fade-in displayer. The start and cancel callbacks do nothing.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.view.View;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.ui.views.RoundedFadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoadCallback implements ImageLoadingListener {
    public final ImageLoader imageLoader;
    public final DateDetailFragment owner;

    public ImageLoadCallback(DateDetailFragment dateDetailFragment, ImageLoader imageLoader) {
        this.owner = dateDetailFragment;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        this.owner.binding.imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // The retry passes no listener, so a second failure does not trigger another retry from
        // here.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.delayBeforeLoading(1500);
        // Corners are 8 dp converted to pixels, with a 500 ms fade.
        builder.displayer(new RoundedFadeInBitmapDisplayer(ViewHelper.dp2px(8.0f), 500));
        this.imageLoader.displayImage(imageUri, this.owner.binding.imageView, builder.build());
    }
}
