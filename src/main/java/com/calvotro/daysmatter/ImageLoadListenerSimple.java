/*
 * Fills one ImageView once its bitmap loads, setting the bitmap and attaching an
 * OpenUrlClickListener2 built with linkUrl; a failed load changes nothing. HonoredLayout uses it
 * for the right-hand image of each paired row.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class ImageLoadListenerSimple implements ImageCache.ImageCallback {


    public final HonoredLayout holder;
    public final ImageView imageView;
    public final String linkUrl;

    public ImageLoadListenerSimple(HonoredLayout holder, ImageView imageView, String linkUrl) {

        this.holder = holder;
        this.imageView = imageView;
        this.linkUrl = linkUrl;
    }

    @Override
    public void onBitmapLoaded(String imageUrl, View v, Bitmap loadedImage) {
        imageView.setImageBitmap(loadedImage);
        // Attaching the listener only after success keeps an image that never arrives unclickable.
        imageView.setOnClickListener(new OpenUrlClickListener2(this, linkUrl));
    }

    @Override
    public void onBitmapFailed(String imageUrl, View v) {

    }
}
