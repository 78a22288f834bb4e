/*
 * Drawable that paints a bitmap through a shader into a rounded rectangle, inset by borderWidth on
 * every side and leaving that border unpainted. On each bounds change, the bitmap minus the same
 * inset on its own edges is stretched to fill the inset rectangle without keeping its aspect
 * ratio.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {

    public final float radius;
    public final RectF rect = new RectF();
    public final Paint paint;
    public final BitmapShader shader;
    public final int borderWidth;
    public final RectF bitmapRect;

    public RoundedBitmapDrawable(Bitmap bitmap, int radius, int width) {
        this.radius = radius;
        this.borderWidth = width;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Source area of the bitmap, with width px cut from each side; onBoundsChange maps it onto
        // rect.
        bitmapRect = new RectF(width, width, bitmap.getWidth() - width, bitmap.getHeight() - width);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: bounds 100x80 with border 4 give rect (4,4)-(96,76). Until the first bounds
        // change rect is empty, so draw paints nothing.
        rect.set(borderWidth, borderWidth,
                bounds.width() - borderWidth, bounds.height() - borderWidth);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(bitmapRect, rect, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
    }

}
