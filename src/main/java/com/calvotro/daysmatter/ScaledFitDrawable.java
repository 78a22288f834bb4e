/*
 * Wraps a drawable so that it scales uniformly to cover this drawable's bounds, centered, with the
 * overflow clipped away. setBounds computes the inner drawable's oversized bounds, and draw clips
 * to the outer ones.
 */
package com.calvotro.daysmatter;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ScaledFitDrawable extends Drawable {
    public final Drawable drawable;

    public ScaledFitDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the clip from affecting whatever is drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.clipRect(getBounds());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        return drawable.getOpacity();
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setBounds(int l, int t, int r, int b) {
        RectF src = new RectF(
                0,
                0,
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight()
        );
        RectF dst = new RectF(l, t, r, b);

        // Map the intrinsic rect back through the inverse of the centered fit
        Matrix inverse = new Matrix();
        Matrix matrix = new Matrix();
        matrix.setRectToRect(dst, src, Matrix.ScaleToFit.CENTER);
        matrix.invert(inverse);
        // Fitting dst inside src and then inverting gives the cover scale. Example: intrinsic
        // 100x50 into bounds 0,0,200,200 fits at 0.25 with an x offset of 25, so the inverse maps
        // src to -100,0,300,200, which is 400x200, centered and cropped at the sides.
        inverse.mapRect(src);

        drawable.setBounds(
                Math.round(src.left),
                Math.round(src.top),
                Math.round(src.right),
                Math.round(src.bottom)
        );
        super.setBounds(l, t, r, b);
    }

    @Override
    public void setBounds(Rect bounds) {
        setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }
}
