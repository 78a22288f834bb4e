/*
 * Loads the banner image of a single-banner row and controls its visibility. A successful load
 * makes the view visible, sets the bitmap and attaches an ActionClickListener built from both
 * stored strings. A failure hides the view so the banner takes no space in the panel.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class ImageLoadListenerWithVisibility implements ImageCache.ImageCallback {

    public final HonoredLayout holder;
    public final ImageView imageView;
    public final String linkUrl;
    public final String url;

    public ImageLoadListenerWithVisibility(HonoredLayout holder, ImageView imageView,
                                           String linkUrl, String url) {
        this.holder = holder;
        this.imageView = imageView;
        this.linkUrl = linkUrl;
        this.url = url;
    }

    @Override
    public void onBitmapLoaded(String imageUrl, View view, Bitmap loadedImage) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(loadedImage);
        imageView.setOnClickListener(new ActionClickListener(this, linkUrl, url));
    }

    @Override
    public void onBitmapFailed(String imageUrl, View view) {
        // GONE rather than INVISIBLE, so the rows around the banner close up.
        imageView.setVisibility(View.GONE);
    }
}
