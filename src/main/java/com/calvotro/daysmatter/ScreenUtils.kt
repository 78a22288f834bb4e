package com.calvotro.daysmatter

import android.content.Context
import android.graphics.Point

/** The screen's size in pixels, as the cloud page's scripts read it. */
object ScreenUtils {
    @JvmStatic
    fun displaySize(context: Context): Point =
        context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }
}
