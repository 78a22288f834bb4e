package com.calvotro.daysmatter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.ImageSize

/** How a decoded image is sized: to the view's exact measure, or as the file is. */
enum class MeasureSpecMode { NONE, EXACTLY }

/** A photo's decode size in pixels. */
data class ImageSize2(val width: Int, val height: Int)

/** Options of one image load. */
class ImageOptions(val skipMemoryCache: Boolean, val skipDiskCache: Boolean, val sizeMode: MeasureSpecMode) {
    class ImageOptionsBuilder {
        private var skipMemoryCache = false
        private var skipDiskCache = false
        private var sizeMode = MeasureSpecMode.NONE

        fun setSkipMemoryCache(skip: Boolean) = apply { skipMemoryCache = skip }
        fun setSkipDiskCache(skip: Boolean) = apply { skipDiskCache = skip }
        fun setSizeMode(mode: MeasureSpecMode) = apply { sizeMode = mode }
        fun build() = ImageOptions(skipMemoryCache, skipDiskCache, sizeMode)
    }
}

/** Loads the photos of albums from their files and hands each bitmap to its callback. */
class ImageLoader private constructor() {
    interface Callback {
        fun onLoaded(path: String, bitmap: Bitmap?)
    }

    /** Decodes the file (a null size takes it whole) and calls back on the calling thread. */
    fun load(path: String, size: ImageSize2?, options: ImageOptions, callback: Callback) {
        callback.onLoaded(path, BitmapFactory.decodeFile(path))
    }

    /** The card views' loads (EventBarView): the app's Universal Image Loader, view first. */
    fun loadImageSync(url: String?, size: ImageSize?, options: DisplayImageOptions?): Bitmap? =
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(url, size, options)

    fun displayImage(view: ImageView, url: String?) =
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view)

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = instance
    }
}
