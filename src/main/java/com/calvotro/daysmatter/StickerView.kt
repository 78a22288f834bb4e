/*
 * Lays stickers over a photo, draws them fitted and centred in the view, and moves or resizes the
 * touched one. Positions are kept in canvas pixels, where the canvas is the photo's size as set.
 * addSticker turns stored ratios into pixels and getStickerInfos turns them back, so the canvas
 * size must be set before either is called.
 */
package com.calvotro.daysmatter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import com.calvotro.daysmatter.models.DMCStickerInfo
import kotlin.math.hypot
import kotlin.math.min

/**
 * The stickers over a photo (DMCPhotoView). Its canvas is the photo's pixel size, shown fit into
 * the view; one finger drags the touched sticker, two fingers scale it. A sticker's place is kept
 * as DMCStickerInfo ratios of the canvas: centre x and y, and width to canvas width.
 */
class StickerView(context: Context) : View(context) {
    interface StickerOperationListener {
        fun onStickerDragFinished(sticker: StickerDrawable)
        fun onStickerZoomFinished(sticker: StickerDrawable)
    }

    interface onStickerIdledListener {
        fun onIdled()
    }

    private val stickers = ArrayList<StickerDrawable>()
    /**
     * Keeps each sticker's given info so getStickerInfos can carry its other fields over; the
     * drawable itself is the key.
     */
    private val infos = HashMap<StickerDrawable, DMCStickerInfo>()
    private var canvasWidth = 0
    private var canvasHeight = 0
    private var operationListener: StickerOperationListener? = null
    private var idledListener: onStickerIdledListener? = null
    private var current: StickerDrawable? = null
    private var lastX = 0f
    private var lastY = 0f
    private var lastSpan = 0f
    /**
     * Set once a pinch resizes the sticker, so the end of the gesture reports a zoom rather than a
     * drag.
     */
    private var zoomed = false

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

    fun setOnStickerIdledListener(listener: onStickerIdledListener?) {
        idledListener = listener
    }

    fun clearStickers() {
        stickers.clear()
        infos.clear()
        invalidate()
    }

    /** Places the sticker where the info's ratios say; without them, centred at 0.4 of the width. */
    fun addSticker(sticker: StickerDrawable, info: DMCStickerInfo) {
        // Missing ratios fall back to the centre and a width of 0.4 of the canvas width: on a
        // 1000x800 canvas that is centre (500, 400), width 400.
        sticker.centerX = ((info.centerXRatio ?: 0.5) * canvasWidth).toFloat()
        sticker.centerY = ((info.centerYRatio ?: 0.5) * canvasHeight).toFloat()
        sticker.width = ((info.sizeToContainerRatio ?: 0.4) * canvasWidth).toFloat()
        sticker.angle = (info.angle ?: 0.0).toFloat()
        stickers.add(sticker)
        infos[sticker] = info
        invalidate()
        idledListener?.onIdled()
    }

    /** The stickers' infos with their places as they stand now. */
    fun getStickerInfos(): List<DMCStickerInfo> = stickers.map { sticker ->
        (infos[sticker] ?: DMCStickerInfo(sticker.stickerId)).copy(
            angle = sticker.angle.toDouble(),
            centerXRatio = sticker.centerX.toDouble() / canvasWidth,
            centerYRatio = sticker.centerY.toDouble() / canvasHeight,
            sizeToContainerRatio = sticker.width.toDouble() / canvasWidth,
        )
    }

    /** The stickers alone, drawn on a canvas of the photo's size. */
    fun getTargetBitmap(): Bitmap? {
        if (canvasWidth <= 0 || canvasHeight <= 0) return null
        val bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        stickers.forEach { it.draw(canvas) }
        return bitmap
    }

    /**
     * Fit factor from canvas to view: a 2000x1000 canvas in a 1000x1000 view gives min(0.5, 1.0) =
     * 0.5. Falls back to 1 before layout or before the canvas size is set.
     */
    private fun scale(): Float =
        if (width == 0 || height == 0 || canvasWidth == 0 || canvasHeight == 0) 1f
        else min(width.toFloat() / canvasWidth, height.toFloat() / canvasHeight)

    /**
     * Undoes onDraw's translate and scale: in that example the canvas is drawn 1000x500 at y
     * offset 250, so a touch at (500, 250) maps to canvas (1000, 0).
     */
    private fun canvasX(x: Float): Float = (x - (width - canvasWidth * scale()) / 2) / scale()

    private fun canvasY(y: Float): Float = (y - (height - canvasHeight * scale()) / 2) / scale()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.translate((width - canvasWidth * scale()) / 2, (height - canvasHeight * scale()) / 2)
        canvas.scale(scale(), scale())
        stickers.forEach { it.draw(canvas) }
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Later stickers are drawn on top, so the last one that contains the point is the
                // one hit. Returning false when none is hit leaves the rest of the gesture to
                // other views.
                current = stickers.lastOrNull { it.contains(canvasX(event.x), canvasY(event.y)) }
                lastX = event.x
                lastY = event.y
                zoomed = false
                return current != null
            }
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                lastSpan = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Moves tracking to a finger that is still down, so the next drag step does not
                // jump by the distance between the two fingers.
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(remaining)
                lastY = event.getY(remaining)
            }
            MotionEvent.ACTION_MOVE -> {
                val sticker = current ?: return false
                if (event.pointerCount >= 2 && lastSpan > 0) {
                    val span = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
                    // Width scales by the change in finger distance: a width of 200, with the span
                    // going from 100 to 150, becomes 300.
                    sticker.width *= span / lastSpan
                    lastSpan = span
                    zoomed = true
                } else {
                    // Screen movement is divided by the fit factor to get canvas pixels: 10 screen
                    // pixels at scale 0.5 move the sticker 20.
                    sticker.centerX += (event.x - lastX) / scale()
                    sticker.centerY += (event.y - lastY) / scale()
                    lastX = event.x
                    lastY = event.y
                }
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val sticker = current ?: return false
                if (zoomed) operationListener?.onStickerZoomFinished(sticker)
                else operationListener?.onStickerDragFinished(sticker)
                current = null
            }
        }
        return true
    }
}
