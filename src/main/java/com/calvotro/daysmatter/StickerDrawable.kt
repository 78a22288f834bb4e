package com.calvotro.daysmatter

import android.graphics.Canvas
import android.graphics.drawable.Drawable

/**
 * One sticker on a StickerView: the sticker's id (its template's token) and its picture, placed on
 * the view's canvas (the photo's pixels) by its centre, width and angle in degrees.
 */
class StickerDrawable(val stickerId: String, val drawable: Drawable) {
    var centerX = 0f
    var centerY = 0f
    var width = 0f
    var angle = 0f

    /** The height that keeps the picture's aspect. */
    val height: Float
        get() {
            val w = drawable.intrinsicWidth
            return if (w <= 0) width else width * drawable.intrinsicHeight / w
        }

    fun draw(canvas: Canvas) {
        canvas.save()
        canvas.rotate(angle, centerX, centerY)
        drawable.setBounds(
            (centerX - width / 2).toInt(), (centerY - height / 2).toInt(),
            (centerX + width / 2).toInt(), (centerY + height / 2).toInt()
        )
        drawable.draw(canvas)
        canvas.restore()
    }

    /** Whether the canvas point falls inside the sticker (its angle left aside). */
    fun contains(x: Float, y: Float): Boolean =
        x >= centerX - width / 2 && x <= centerX + width / 2 && y >= centerY - height / 2 && y <= centerY + height / 2

    override fun toString(): String = "StickerDrawable($stickerId, $centerX, $centerY, $width, $angle)"
}
