package com.calvotro.daysmatter;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Displayer of the detail screen's background: the bitmap with rounded corners, faded in over
 * durationMillis. Unlike the library's rounded displayer it also serves loadImage (no ImageView).
 */
public class RoundedCornerDisplayer implements BitmapDisplayer {
    public final int cornerRadius;
    public final int durationMillis;

    public RoundedCornerDisplayer(int cornerRadius, int durationMillis) {
        this.cornerRadius = cornerRadius;
        this.durationMillis = durationMillis;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bitmap, cornerRadius, 0));
        FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), durationMillis);
    }
}
