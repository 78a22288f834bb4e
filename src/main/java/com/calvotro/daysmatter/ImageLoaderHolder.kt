package com.calvotro.daysmatter

import android.graphics.Bitmap
import android.view.View

/**
 * The image loader the cloud page's cells use. AppApplication installs it at start; until then it
 * is null and the cells load nothing.
 */
object ImageLoaderHolder {
    @JvmStatic
    var loader: ImageCacheInit? = null

    /** The same loader, under the name some cells read it by. */
    val imageLoader: ImageCacheInit?
        get() = loader

    interface LoadingListener {
        fun onLoadingComplete(imageUri: String?, view: View?, bitmap: Bitmap?)

        fun onLoadingFailed(imageUri: String?, view: View?)
    }
}
