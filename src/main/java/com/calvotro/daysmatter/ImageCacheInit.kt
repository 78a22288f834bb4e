package com.calvotro.daysmatter

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.nostra13.universalimageloader.core.ImageLoader as UilImageLoader
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener

/**
 * Loads the cloud page's images through the app's Universal Image Loader (configured by
 * AppApplication before this is made).
 */
class ImageCacheInit(val context: Context) {
    fun load(view: ImageView, url: String) {
        UilImageLoader.getInstance().displayImage(url, view)
    }

    fun loadImage(view: ImageView, url: String?) {
        UilImageLoader.getInstance().displayImage(url, view)
    }

    /** Loads the image without a view and reports the bitmap to the listener. */
    fun loadImage(url: String, listener: ImageLoaderHolder.LoadingListener) = displayImage(url, listener)

    /** Loads the image without a view and reports the bitmap to the listener. */
    fun displayImage(url: String, listener: ImageLoaderHolder.LoadingListener) {
        UilImageLoader.getInstance().loadImage(url, object : SimpleImageLoadingListener() {
            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                listener.onLoadingComplete(imageUri, view, loadedImage)
            }

            override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                listener.onLoadingFailed(imageUri, view)
            }
        })
    }
}
