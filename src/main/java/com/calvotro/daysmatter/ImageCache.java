/*
 * An abstract bitmap source shared through the static instance: getBitmap returns a bitmap
 * directly, and loadBitmap reports success or failure to an ImageCallback.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.view.View;

public abstract class ImageCache {
    public static ImageCache instance;
    public interface ImageCallback {
        void onBitmapFailed(String imageUri, View view);

        void onBitmapLoaded(String imageUri, View view, Bitmap bitmap);
    }

    public abstract Bitmap getBitmap(String imageUri);

    public abstract void loadBitmap(String imageUri, ImageCallback imageCallback);
}
