/*
 * Keeps one ImageView's zoom settings and rebuilds its image matrix. refresh fits the drawable
 * from its intrinsic size to the view's current size and resets zoom to 1. Changing the scale type
 * refreshes at once; the other setters only store their value.
 */
package com.calvotro.daysmatter

import android.graphics.Matrix
import android.graphics.RectF
import android.widget.ImageView

/**
 * Zooms an ImageView in MATRIX mode: refresh fits the drawable into the view as the chosen scale
 * type would; the scale beyond that fit is currentScale (1 at rest).
 */
class ZoomController(private val imageView: ImageView) {
    interface GestureListener {
        fun onGestureBegin(controller: ZoomController)
        fun onGestureEnd(controller: ZoomController)
        fun onDrag(controller: ZoomController, dx: Float, dy: Float)
        fun onFling(controller: ZoomController, startX: Float, startY: Float, velocityX: Float, velocityY: Float)
    }

    private var keepTranslation = false
    private var scaleType = ImageView.ScaleType.FIT_CENTER
    private var gestureListener: GestureListener? = null
    private var zoom = 1f

    fun setKeepTranslation(keep: Boolean) {
        keepTranslation = keep
    }

    fun setScaleType(type: ImageView.ScaleType) {
        scaleType = type
        refresh()
    }

    fun setGestureListener(listener: GestureListener) {
        gestureListener = listener
    }

    fun currentScale(): Float = zoom

    fun refresh() {
        // With no drawable, the matrix and zoom are left as they were.
        val drawable = imageView.drawable ?: return
        val src = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        val dst = RectF(0f, 0f, imageView.width.toFloat(), imageView.height.toFloat())
        val matrix = Matrix()
        if (scaleType == ImageView.ScaleType.CENTER_CROP && src.width() > 0 && src.height() > 0) {
            // The larger ratio makes the image cover the view. For example, a 200x100 drawable in
            // a 300x300 view scales by max(1.5, 3) = 3 to 600x300, then shifts by -150 in x and 0
            // in y.
            val scale = maxOf(dst.width() / src.width(), dst.height() / src.height())
            matrix.setScale(scale, scale)
            matrix.postTranslate((dst.width() - src.width() * scale) / 2, (dst.height() - src.height() * scale) / 2)
        } else {
            // Other scale types, and drawables without a positive intrinsic width and height, are
            // fitted whole and centred.
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)
        }
        zoom = 1f
        imageView.imageMatrix = matrix
    }
}
