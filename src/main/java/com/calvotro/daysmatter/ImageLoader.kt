package com.calvotro.daysmatter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import com.nostra13.universalimageloader.core.ImageLoader as UilImageLoader
import android.widget.ImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions

/** How a decoded image is sized: to the view's exact measure, or as the file is. */
enum class MeasureSpecMode { NONE, EXACTLY }

/** A photo's decode size in pixels. */
data class ImageSize2(val width: Int, val height: Int)

/** Options of one image load. */
class ImageOptions(val skipMemoryCache: Boolean, val skipDiskCache: Boolean, val sizeMode: MeasureSpecMode) {
    var size: ImageSize2? = null

    constructor(builder: ImageOptionsBuilder) : this(builder.skipMemoryCache, builder.skipDiskCache, builder.sizeMode) {
        size = builder.size
    }

    class ImageOptionsBuilder {
        internal var skipMemoryCache = false
        internal var skipDiskCache = false
        internal var sizeMode = MeasureSpecMode.NONE
        var size: ImageSize2? = null

        fun setSkipMemoryCache(skip: Boolean) = apply { skipMemoryCache = skip }
        fun setSkipDiskCache(skip: Boolean) = apply { skipDiskCache = skip }
        fun setSizeMode(mode: MeasureSpecMode) = apply { sizeMode = mode }
        fun build() = ImageOptions(this)
    }
}

/**
 * Loads images and hands the bitmaps on: the photos of albums from their files, and icons at a
 * size through the app's Universal Image Loader.
 */
class ImageLoader private constructor() {
    interface Callback {
        fun onLoaded(path: String, bitmap: Bitmap?)
    }

    /** Decodes the file (a null size takes it whole) and calls back on the calling thread. */
    fun load(path: String, size: ImageSize2?, options: ImageOptions, callback: Callback) {
        callback.onLoaded(path, if (size == null) BitmapFactory.decodeFile(path) else decodeSampled(path, size))
    }

    private fun decodeSampled(path: String, size: ImageSize2): Bitmap? {
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, opts)
        var sample = 1
        while (size.width > 0 && size.height > 0 &&
            opts.outWidth / (sample * 2) >= size.width && opts.outHeight / (sample * 2) >= size.height) sample *= 2
        opts.inJustDecodeBounds = false
        opts.inSampleSize = sample
        return BitmapFactory.decodeFile(path, opts)
    }

    /** Decodes the file (EventCardView's background) into the target's view. */
    fun load(path: String, target: ImageViewTarget, options: ImageOptions, callback: Callback?) {
        val bitmap = BitmapFactory.decodeFile(path)
        target.view.setImageBitmap(bitmap)
        callback?.onLoaded(path, bitmap)
    }

    fun load(url: String, size: ImageTargetSize, options: Any?, callback: IconLoadCallback) {
        UilImageLoader.getInstance().loadImage(url, ImageSize(size.width, size.height), object : SimpleImageLoadingListener() {
            override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                if (loadedImage != null) callback.onLoaded(loadedImage)
            }
        })
    }

    /** The card views' loads (EventBarView): the app's Universal Image Loader, view first. */
    fun loadImageSync(url: String?, size: ImageSize?, options: DisplayImageOptions?): Bitmap? =
        UilImageLoader.getInstance().loadImageSync(url, size, options)

    fun displayImage(view: ImageView, url: String?) =
        UilImageLoader.getInstance().displayImage(url, view)

    fun load(view: ImageView, url: String?) = displayImage(view, url)

    companion object {
        @JvmField
        val instance = ImageLoader()

        @JvmStatic
        fun getInstance(): ImageLoader = instance
    }
}
