/*
 * Draws a bitmap clipped to the shape of a background drawable, optionally tinted by view state,
 * with an optional foreground drawable beneath it. The constructor loads the background. When
 * tinting is enabled, it also loads the foreground, whose padding insets both the content and the
 * host view. onBoundsChange then sizes the drawables, creates the bitmap from text if none is set,
 * and builds the scaling matrix that draw uses. onStateChange picks the tint colour that draw
 * multiplies in.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calvotro.clover_common.ViewHelper;

public class BitmapMaskDrawable extends Drawable {
    public Bitmap bitmap;
    public String text;
    public Drawable background;
    public Context context;
    public Rect padding;
    public RectF contentRect;
    public Matrix matrix;
    public ColorStateList tintList;
    public int tintColor;
    /**
     * Cleared by onStateChange whenever a non-zero tint applies, so the foreground is hidden while
     * tinted.
     */
    public boolean showForeground = true;
    public Drawable foreground;
    /**
     * Used in draw so the bitmap keeps pixels only where the background has already painted, which
     * turns the background into a mask.
     */
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    public Paint paint;

    static {
        ViewHelper.dp2px(7.0F);
    }

    public  BitmapMaskDrawable(Context context, View view,  String text, int fgId, boolean enableTint) {
        this.context = context;
        this.text = text;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        background = context.getResources().getDrawable(R.drawable.item_bg_background);
        padding = new Rect();
        // Without tinting the padding stays all zero, so the background fills the whole bounds and
        // the view's padding is cleared.
        if(enableTint) {
            foreground = context.getResources().getDrawable((fgId == 0) ? R.drawable.item_bg_circle : fgId);
            // The foreground's own padding becomes the inset for the background, the content
            // rectangle and the bitmap offset.
            foreground.getPadding(padding);
            tintList = context.getResources().getColorStateList(R.color.white);
        }
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }


    @Override
    public void draw(Canvas canvas) {
        // Drawn before the layer is saved, so it sits beneath the masked content and is not
        // affected by SRC_IN or the tint.
        if(foreground != null && showForeground) {
            foreground.draw(canvas);
        }
        // The offscreen layer limited to contentRect keeps the mask and multiply steps from
        // touching pixels already on the canvas; contentRect is set in onBoundsChange, so bounds
        // must be set before drawing.
        int i = canvas.saveLayer(contentRect, paint, Canvas.ALL_SAVE_FLAG);
        background.draw(canvas);
        paint.setXfermode(xfermode);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        // Multiply darkens the layer by the state's tint; zero means no state tint applies and the
        // step is skipped.
        if (tintColor != 0) {
            canvas.drawColor(tintColor, PorterDuff.Mode.MULTIPLY);
        }
        // Reset so the shared paint does not carry SRC_IN into later use.
        paint.setXfermode(null);

        canvas.restoreToCount(i);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        // Only drawables built with tinting report themselves as stateful, which is what leads the
        // view to call onStateChange.
        return tintList != null;
    }

    @Override
    public void onBoundsChange(Rect charSequence) {
        super.onBoundsChange(charSequence);
        int left = charSequence.left;
        int top = charSequence.top;
        int right = charSequence.right;
        int bottom = charSequence.bottom;


        background.setBounds(left + padding.left, top + padding.top, right - padding.right, bottom - padding.bottom);
        if (foreground != null) {
            foreground.setBounds(charSequence);
        }

        contentRect = new RectF(left + padding.left, top + padding.top, right - padding.right, bottom - padding.bottom);
        // The bitmap is made once from the text at the full bounds size; later bounds changes
        // reuse it and only rebuild the matrix.
        if (bitmap == null && text != null)  {
            bitmap = ViewBitmapUtil.loadImage(right - left, bottom - top, text);

        }
        if (bitmap != null) {
            // Centre-crop scaling: the larger ratio makes the bitmap cover the content in both
            // directions. For content 100x50 and a 50x50 bitmap the scale is 2, giving 100x100, so
            // dx is the left padding and dy is 25 above the top padding.
            float scale = Math.max((contentRect.right - contentRect.left) / (bitmap.getWidth() * 1.0f),
                    (contentRect.bottom - contentRect.top) / (bitmap.getHeight() * 1.0f));
            matrix = new Matrix();
            float dx = (contentRect.right - contentRect.left - bitmap.getWidth() * scale) / 2 + padding.left;
            float dy = (contentRect.bottom - contentRect.top - bitmap.getHeight() * scale) / 2 + padding.top;
            matrix.setScale(scale, scale);
            matrix.postTranslate(dx, dy);
        }
    }

    @Override
    public boolean onStateChange(int[] state) {
        showForeground = true;
        if (tintList != null) {
            // The transparent colour resource is the fallback when the list has no entry for the
            // state; returning true asks for a redraw.
            tintColor = tintList.getColorForState(state, context.getResources().getColor(R.color.transparent));
            if (tintColor != 0) {
                showForeground = false;
            }
            return true;
        }
        return false;
    }
}
