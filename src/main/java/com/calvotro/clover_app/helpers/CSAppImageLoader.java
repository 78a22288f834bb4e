/*
 * Holds one app-wide image loader that init sets and getInstance reads; until init runs,
 * getInstance returns null. Concrete subclasses supply the memory cache, the asynchronous load
 * that reports through ImageLoadingListener, and direct display into an ImageView.
 */
package com.calvotro.clover_app.helpers;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public abstract class CSAppImageLoader {
    public static CSAppImageLoader instance;

    public static CSAppImageLoader getInstance() {
        return instance;
    }

    public static void init(CSAppImageLoader loader){
        instance = loader;
    }

    public abstract Bitmap loadImageFromMemoryCache(String imageUri);

    public abstract void putImageToMemoryCache(String imageUri, Bitmap loadedImage);

    public abstract void loadImageAsync(String imageUri, ImageLoadingListener listener);

    public abstract void displayImage(ImageView imageView, String imageUri);

    public interface ImageLoadingListener{
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
        void onLoadingFailed(String imageUri, View view);
    }
}
