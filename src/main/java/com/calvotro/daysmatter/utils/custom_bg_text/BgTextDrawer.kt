/*
 * For every BgColorSpan in the text, fills one padded rectangle per line the span covers, so a
 * wrapped span gets a box on each line; one shared Paint is recoloured per span.
 */
package com.calvotro.daysmatter.utils.custom_bg_text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spanned

/**
 * Paints each BgColorSpan's colour behind its text, line by line, widened by horizontalPadding and
 * verticalPadding; the canvas is in the layout's coordinates.
 */
class BgTextDrawer(private val horizontalPadding: Int, private val verticalPadding: Int) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun draw(canvas: Canvas, text: Spanned, layout: Layout) {
        for (span in text.getSpans(0, text.length, BgColorSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            paint.color = span.color
            // The last line comes from the span's last character rather than end, so a span ending
            // exactly at a line break paints no box on the following line; an empty span uses end
            // itself.
            val lastLine = layout.getLineForOffset(if (end > start) end - 1 else end)
            for (line in layout.getLineForOffset(start)..lastLine) {
                val left = if (line == layout.getLineForOffset(start)) layout.getPrimaryHorizontal(start) else layout.getLineLeft(line)
                // Only the line holding end stops at end's x; earlier lines run to the line's
                // right edge.
                val right = if (line == layout.getLineForOffset(end)) layout.getPrimaryHorizontal(end) else layout.getLineRight(line)
                canvas.drawRect(
                    left - horizontalPadding, (layout.getLineTop(line) - verticalPadding).toFloat(),
                    right + horizontalPadding, (layout.getLineBottom(line) + verticalPadding).toFloat(), paint
                )
            }
        }
    }
}
