/*
 * Binds a finished image download to one ImageView. On success it shows the bitmap and attaches a
 * click listener built from the stored link; a failed download leaves the view unchanged.
 * HonoredLayout creates one of these for the left-hand image of each paired row.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class HonoredImageListener implements ImageCache.ImageCallback {

    public final HonoredLayout holder;
    public final ImageView imageView;
    public final String linkUrl;

    public HonoredImageListener(HonoredLayout holder, ImageView imageView, String linkUrl) {
        this.holder = holder;
        this.imageView = imageView;
        this.linkUrl = linkUrl;
    }

    @Override
    public void onBitmapLoaded(String imageUrl, View view, Bitmap loadedImage) {
        imageView.setImageBitmap(loadedImage);
        // The click listener is attached only after a successful load, so an image that never
        // loads stays unclickable.
        imageView.setOnClickListener(new OpenUrlClickListener(this, linkUrl));
    }

    @Override
    public void onBitmapFailed(String imageUrl, View view) {

    }
}
