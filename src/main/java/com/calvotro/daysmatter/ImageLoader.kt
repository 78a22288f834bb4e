package com.calvotro.daysmatter

import android.graphics.Bitmap
import android.view.View
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import com.nostra13.universalimageloader.core.ImageLoader as UilImageLoader

/** Loads an image at a size through the app's Universal Image Loader and hands the bitmap on. */
class ImageLoader private constructor() {
    fun load(url: String, size: ImageTargetSize, options: Any?, callback: IconLoadCallback) {
        UilImageLoader.getInstance().loadImage(url, ImageSize(size.width, size.height), object : SimpleImageLoadingListener() {
            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                if (loadedImage != null) callback.onLoaded(loadedImage)
            }
        })
    }

    companion object {
        val instance = ImageLoader()
    }
}
