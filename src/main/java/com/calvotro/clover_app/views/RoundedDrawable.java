/*
 * Draws a bitmap inside a rounded rectangle by filling a round rect with a clamped BitmapShader
 * instead of drawing the bitmap itself. onBoundsChange maps the bitmap's inset area onto the inset
 * bounds through the shader's local matrix, and draw then fills boundsRect with that shader, so
 * the image stretches to fill the shape.
 */
package com.calvotro.clover_app.views;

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

public class RoundedDrawable extends Drawable {

        public final BitmapShader shader;
        public final RectF bitmapRect;
        public final RectF boundsRect = new RectF();
        public final float radius;
        public final Paint paint;
        public final int borderInset;

        public RoundedDrawable(Bitmap bitmap, int radius, int borderInset) {
            this.radius = radius;
            this.borderInset = borderInset;
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Source area of the bitmap, trimmed by borderInset on every side: a 100x100 bitmap
            // with inset 4 gives 4,4 to 96,96.
            bitmapRect = new RectF(borderInset, borderInset, bitmap.getWidth() - borderInset, bitmap.getHeight() - borderInset);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
        }

        @Override
        public void draw(Canvas canvas) {
            // Until bounds are first set, boundsRect is all zero, so nothing visible is drawn.
            canvas.drawRoundRect(boundsRect, radius, radius, paint);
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
            // Only the width and height of bounds are used, so the rectangle is placed relative to
            // the drawable's own origin rather than bounds.left and bounds.top.
            boundsRect.set(borderInset, borderInset, bounds.width() - borderInset, bounds.height() - borderInset);
            Matrix shaderMatrix = new Matrix();
            // FILL scales each axis separately, so the bitmap's aspect ratio is not kept when its
            // shape differs from the bounds.
            shaderMatrix.setRectToRect(bitmapRect, boundsRect, Matrix.ScaleToFit.FILL);
            shader.setLocalMatrix(shaderMatrix);
        }
    }
