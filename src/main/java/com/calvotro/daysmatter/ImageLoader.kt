package com.calvotro.daysmatter

import android.graphics.Bitmap
import android.widget.ImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageSize

/** The card views' image loader: the app's Universal Image Loader, view first. */
class ImageLoader private constructor() {
    private val loader get() = com.nostra13.universalimageloader.core.ImageLoader.getInstance()

    fun loadImageSync(url: String?, size: ImageSize?, options: DisplayImageOptions?): Bitmap? =
        loader.loadImageSync(url, size, options)

    fun displayImage(view: ImageView, url: String?) = loader.displayImage(url, view)

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = instance
    }
}
