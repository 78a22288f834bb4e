/*
 * The glyph box is measured once, in the constructor, and both draw and getIntrinsicHeight reuse
 * it, so the text and text size stay fixed for the drawable's life. Alpha and colour filter only
 * change the paint.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The day count of a card drawn as one line of bold digits, centred in the bounds; its intrinsic
 * size is that of the text.
 */
public class CardDrawable extends Drawable {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public CardDrawable(Context context, String text, int color, boolean withShadow) {
        this.text = text;
        paint.setColor(color);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        // The size is 48 sp, so it follows the user's font scale; for example, a scaledDensity of
        // 2.0 gives 96 px.
        paint.setTextSize(48 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        if (withShadow) {
            paint.setShadowLayer(12.0f, 4.0f, 4.0f, 0xFF888888);
        }
        // The box is relative to the baseline, so its top is negative for glyphs that rise above
        // it.
        paint.getTextBounds(text, 0, text.length(), textBounds);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The y argument is the baseline. Subtracting the glyph box's centre puts the glyphs'
        // middle on the bounds' centre; for example, a box from -35 to 0 has centre -17.5, so a
        // bounds centre of 100 gives a baseline of 117.5.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - textBounds.exactCenterY(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // The width is the text's advance width, rounded up, while the height is the tight glyph
        // height.
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getIntrinsicHeight() {
        return textBounds.height();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the glyphs are painted, so the rest of the bounds stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
