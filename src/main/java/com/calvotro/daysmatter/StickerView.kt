package com.calvotro.daysmatter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.calvotro.daysmatter.models.DMCStickerInfo

/**
 * The stickers over a photo, drawn on a canvas of the photo's pixel size: each at its info's centre
 * (ratios of the canvas), size (ratio of the canvas width) and angle.
 */
class StickerView(context: Context) : View(context) {
    interface StickerOperationListener
    interface onStickerIdledListener {
        fun onIdled()
    }

    private val stickers = ArrayList<Pair<StickerDrawable, DMCStickerInfo>>()
    private var canvasWidth = 0
    private var canvasHeight = 0
    private var operationListener: StickerOperationListener? = null
    private var idledListener: onStickerIdledListener? = null

    val stickerCount: Int
        get() = stickers.size

    fun setCanvasWidth(width: Int) {
        canvasWidth = width
    }

    fun setCanvasHeight(height: Int) {
        canvasHeight = height
    }

    fun setOnStickerOperationListener(listener: StickerOperationListener?) {
        operationListener = listener
    }

    fun setOnStickerIdledListener(listener: onStickerIdledListener) {
        idledListener = listener
    }

    fun addSticker(sticker: StickerDrawable, info: DMCStickerInfo) {
        stickers.add(sticker to info)
        invalidate()
        idledListener?.onIdled()
    }

    fun clearStickers() {
        stickers.clear()
        invalidate()
    }

    /** The stickers alone on a transparent bitmap of the canvas size. */
    fun getTargetBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(canvasWidth, 1), maxOf(canvasHeight, 1), Bitmap.Config.ARGB_8888)
        drawStickers(Canvas(bitmap), bitmap.width, bitmap.height)
        return bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawStickers(canvas, width, height)
    }

    private fun drawStickers(canvas: Canvas, width: Int, height: Int) {
        for ((sticker, info) in stickers) {
            val drawable = sticker.drawable
            val size = ((info.sizeToContainerRatio ?: 0.3) * width).toInt()
            val ratio = if (drawable.intrinsicWidth > 0) drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth else 1f
            val cx = ((info.centerXRatio ?: 0.5) * width).toFloat()
            val cy = ((info.centerYRatio ?: 0.5) * height).toFloat()
            canvas.save()
            canvas.rotate((info.angle ?: 0.0).toFloat(), cx, cy)
            drawable.setBounds((cx - size / 2).toInt(), (cy - size * ratio / 2).toInt(), (cx + size / 2).toInt(), (cy + size * ratio / 2).toInt())
            drawable.draw(canvas)
            canvas.restore()
        }
    }
}
