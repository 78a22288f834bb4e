/*
 * Draws a horizontal bar split into coloured segments, one per item, laid end to end from the left
 * edge. Each item's progress is a fraction of the view width, and the segments are clipped to a
 * rounded rectangle by compositing in an offscreen layer.
 */
package com.calvotro.clover_cloud.cloudpage.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Xfermode
import android.util.AttributeSet
import android.view.View
import com.calvotro.daysmatter.ViewUtils
import com.calvotro.daysmatter.Logger

class CSMultipartProgress : View {
    private val TAG = "CSMultipartProgress"

    var items: List<CSProgressItem> = emptyList()
        set(value) {
            field = value
            Logger.log(TAG) { "set items:$value" }
        }

    val radius = ViewUtils.dp(8).toFloat()
    val paint = Paint().apply { isAntiAlias = true }

    private val mXfermode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
    }

    /**
     * from and to are fractions of the width: on a 200-wide view, 0.25 to 0.5 fills x 50 to 100.
     */
    private fun drawBar(canvas: Canvas, from: Float, to: Float, color: Int) {
        val right = super.getMeasuredWidth()
        paint.color = color
        canvas.drawRect(right.toFloat() * from, 0f, right.toFloat() * to, measuredHeight.toFloat(), paint)

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) {
            return
        }
        var from = 0f
        // The offscreen layer makes SRC_IN compare the bars with the rounded rectangle alone, not
        // with whatever is already drawn behind the view.
        val layerNumber = canvas.saveLayer(RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()), paint)
        canvas.drawRoundRect(
            RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat()),
            radius,
            radius,
            paint
        )
        // SRC_IN keeps bar pixels only where the rounded rectangle was drawn, which rounds the
        // bar's corners.
        paint.xfermode = mXfermode
        items.forEach { v ->
            drawBar(canvas, from, from + v.progress, v.color)
            from += v.progress
        }
        paint.xfermode = null
        canvas.restoreToCount(layerNumber)
    }

}
