/*
 * Adapts Universal Image Loader to the ImageCache contract. The constructor builds one set of
 * display options: EXIF-aware orientation, memory and disk caching, ARGB_8888 color and integer
 * sample-size downscaling. Both methods pass these options to the ImageLoader singleton. getBitmap
 * is a probe that decodes only once the memory cache holds the path, while loadBitmap always loads
 * asynchronously and reports through its callback.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.view.View;

import com.calvotro.daysmatter.ui.application.AppApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CachedImageLoader extends ImageCache {

    public final DisplayImageOptions displayOptions;

    public CachedImageLoader(AppApplication application) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.considerExifParams(true);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        // IN_SAMPLE_INT lets the decoder shrink large images by a whole-number sample factor,
        // which trades exact size for lower memory use.
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        displayOptions = builder.build();
    }

    @Override
    public Bitmap getBitmap(String path) {
        // Callers must treat null as "try again later". The listener below is empty, so nothing is
        // notified when the background load finishes, and only a later getBitmap call can pick the
        // result up.
        ImageLoader imageLoader = ImageLoader.getInstance();

        // not cached yet: start loading in the background and report nothing for now
        if (imageLoader.getMemoryCache().get(path) == null) {
            ImageLoader.getInstance().loadImage(path, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUrl, View view, Bitmap updateBitmap) {
                }
            });
            return null;
        }
        // Reached only after a memory-cache hit. loadImageSync blocks the calling thread until it
        // returns the bitmap, using the same display options.
        return ImageLoader.getInstance().loadImageSync(path, null, displayOptions);
    }

    @Override
    public void loadBitmap(final String path, final ImageCache.ImageCallback callback) {
        ImageLoader.getInstance().loadImage(path, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap updateBitmap) {
                if (callback != null) {
                    callback.onBitmapLoaded(imageUrl, view, updateBitmap);
                }
            }

            @Override
            public void onLoadingStarted(String imageUrl, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
                if (callback != null) {
                    callback.onBitmapFailed(imageUrl, view);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUrl, View view) {
                if (callback != null) {
                    callback.onBitmapFailed(imageUrl, view);
                }
            }
        });
    }
}
