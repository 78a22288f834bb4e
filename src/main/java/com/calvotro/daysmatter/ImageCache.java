package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.view.View;

public abstract class ImageCache {
    public static ImageCache instance;
    public interface ImageCallback {
        void onBitmapFailed(String str, View view);

        void onBitmapLoaded(String str, View view, Bitmap bitmap);
    }

    public abstract Bitmap getBitmap(String str);

    public abstract void loadBitmap(String str, ImageCallback imageCallback);
}
