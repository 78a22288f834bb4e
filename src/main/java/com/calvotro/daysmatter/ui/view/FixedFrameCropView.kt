package com.calvotro.daysmatter.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The crop screen's view: a bitmap under a fixed frame of the given shape (0 rectangle, 1 circle)
 * and ratio. The bitmap always covers the frame (minScale); dragging moves it under the frame, and
 * cropImage cuts out what the frame shows.
 */
class FixedFrameCropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** The cut-out bitmap and where it lies in the source bitmap. */
    class CroppedImage(val bitmap: Bitmap, val rect: RectF)

    var bitmap: Bitmap? = null
        private set
    var cropShape = 0
    var aspectRatioX = 1
    var aspectRatioY = 1
    var scale = 0f
        private set
    var minScale = 1f
        private set

    // The source-bitmap point under the frame's centre.
    private var centerX = 0f
    private var centerY = 0f
    private var pendingState: FloatArray? = null
    private var lastX = 0f
    private var lastY = 0f
    private val frame = RectF()
    private val matrix = Matrix()
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 4f
    }

    fun setImageBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        scale = 0f
        updateFrame()
    }

    /** [centre x, centre y] as fractions of the bitmap and the zoom over minScale, as the screen saves them. */
    fun restoreState(state: FloatArray) {
        pendingState = state
        updateFrame()
    }

    /** Places the frame (nine tenths of the view, in the ratio) and fits the bitmap to cover it. */
    fun updateFrame() {
        if (width == 0 || height == 0) return
        val ratio = aspectRatioX.toFloat() / aspectRatioY
        val frameWidth = minOf(width * 0.9f, height * 0.9f * ratio)
        val frameHeight = frameWidth / ratio
        frame.set((width - frameWidth) / 2, (height - frameHeight) / 2, (width + frameWidth) / 2, (height + frameHeight) / 2)
        val bitmap = bitmap ?: return invalidate()
        minScale = maxOf(frameWidth / bitmap.width, frameHeight / bitmap.height)
        if (scale < minScale) {
            scale = minScale
            centerX = bitmap.width / 2f
            centerY = bitmap.height / 2f
        }
        pendingState?.let {
            centerX = it[0] * bitmap.width
            centerY = it[1] * bitmap.height
            scale = minScale * maxOf(it[2], 1f)
            pendingState = null
        }
        keepFrameCovered()
        invalidate()
    }

    private fun keepFrameCovered() {
        val bitmap = bitmap ?: return
        val halfWidth = frame.width() / 2 / scale
        val halfHeight = frame.height() / 2 / scale
        centerX = centerX.coerceAtMost(bitmap.width - halfWidth).coerceAtLeast(halfWidth)
        centerY = centerY.coerceAtMost(bitmap.height - halfHeight).coerceAtLeast(halfHeight)
    }

    /** What the frame shows, in the source bitmap's pixels; null while no bitmap is shown. */
    fun cropImage(): CroppedImage? {
        val bitmap = bitmap ?: return null
        if (frame.isEmpty || scale <= 0f) return null
        val halfWidth = frame.width() / 2 / scale
        val halfHeight = frame.height() / 2 / scale
        val rect = RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight)
        val left = rect.left.toInt().coerceIn(0, bitmap.width - 1)
        val top = rect.top.toInt().coerceIn(0, bitmap.height - 1)
        val cropWidth = rect.width().toInt().coerceIn(1, bitmap.width - left)
        val cropHeight = rect.height().toInt().coerceIn(1, bitmap.height - top)
        return CroppedImage(Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight), rect)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateFrame()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = bitmap ?: return
        matrix.setScale(scale, scale)
        matrix.postTranslate(frame.centerX() - centerX * scale, frame.centerY() - centerY * scale)
        canvas.drawBitmap(bitmap, matrix, bitmapPaint)
        if (cropShape == 1) canvas.drawOval(frame, framePaint) else canvas.drawRect(frame, framePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_MOVE && scale > 0f) {
            centerX -= (event.x - lastX) / scale
            centerY -= (event.y - lastY) / scale
            keepFrameCovered()
            invalidate()
        }
        lastX = event.x
        lastY = event.y
        return true
    }
}
