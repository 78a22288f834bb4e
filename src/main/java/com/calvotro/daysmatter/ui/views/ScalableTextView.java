/*
 * Shrinks the text size one pixel at a time, starting from maxTextSize and going no lower than
 * minTextSize, until the current text fits the view's padded width and then its padded height.
 * Measuring uses a separate Paint copied from the text paint. Fitting reruns when the width
 * changes and on every text change.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that dynamically changes the text size to fit within the given bounds.
 */

public class ScalableTextView extends AppCompatTextView {
    /**
     * Sizes are in pixels, since they are applied with COMPLEX_UNIT_PX.
     */
    public float minTextSize;
    public float maxTextSize;
    public Paint measurePaint;

    public ScalableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        measurePaint = new Paint();
        // Measuring uses a separate copy of the text paint, so the drawing paint never holds the
        // trial sizes.
        measurePaint.set(getPaint());
        measurePaint.setColor(Color.RED);
        maxTextSize = super.getTextSize();
        // The starting size is the text size in pixels; below 11 px it is raised to 20 px.
        if (maxTextSize < 11) maxTextSize = 20; //原尺寸过小，直接设置大尺寸
        minTextSize = 5;
    }

    public final void fitTextToBounds(final String text, int boundsWidth, int boundsHeight) {
        float targetTextSize = maxTextSize;
        if (boundsWidth > 0) {
            int availableWidth = boundsWidth - getPaddingLeft() - getPaddingRight(); // Calculate available space
            boolean textFits = false;
            while (!textFits) {
                measurePaint.setTextSize(targetTextSize);
                // For example, with max 20 and min 5: if the text measures 130 px at size 20 and
                // 100 px is available, the size drops by 1 px per pass until it fits, stopping at
                // 5 px at worst.
                if (targetTextSize > minTextSize && measurePaint.measureText(text) > availableWidth) {
                    targetTextSize -= 1f;
                    if (targetTextSize <= minTextSize) {
                        targetTextSize = minTextSize;// We reached our minimum
                        textFits = true;
                    }
                } else {
                    textFits = true;// The text fits
                }
            }
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        }
        // The height pass continues from the size the width pass picked. It shrinks further only
        // while the font's ascent-to-descent height exceeds the padded height.
        if (boundsHeight > 0) {
            int availableHeight = boundsHeight - getPaddingTop() - getPaddingBottom();
            Paint.FontMetrics fontMetrics = measurePaint.getFontMetrics();
            while (Math.ceil(fontMetrics.descent - fontMetrics.ascent) > availableHeight && targetTextSize > minTextSize) {
                targetTextSize -= 1f;
                if (targetTextSize <= minTextSize) {
                    targetTextSize = minTextSize;
                    break;
                }
                measurePaint.setTextSize(targetTextSize);
                fontMetrics = measurePaint.getFontMetrics();
            }
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Refits only when the width changes; a change in height alone keeps the current size.
        if (w != oldw) {
            final String text = super.getText().toString();
            fitTextToBounds(text, w, h);
        }
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start,
                              final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Before the first measure both sizes are 0, so neither pass runs and the text keeps its
        // size.
        fitTextToBounds(text.toString(), getMeasuredWidth(), getMeasuredHeight());
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Takes whole pixels and affects only the next fit.
     */
    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }
}
