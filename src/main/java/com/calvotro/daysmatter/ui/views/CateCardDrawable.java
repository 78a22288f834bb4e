/*
 * Renders a category card: an optional background drawable, then an image cropped to the shape of
 * a foreground drawable and optionally multiplied by a tint that depends on state. Each bounds
 * change insets the foreground and content area by the background's padding, loads the image if it
 * is still missing, and builds a centre-crop matrix that draw then uses. State changes pick the
 * tint from a color list and stop the background being drawn while a non-zero tint is active.
 */
package com.calvotro.daysmatter.ui.views;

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
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.utils.IOHelper;

public class CateCardDrawable extends Drawable {
    public Bitmap bitmap;
    public RectF bitmapRect;
    public Drawable foregroundDrawable;
    public Drawable backgroundDrawable;
    public Paint paint;
    public Context context;
    public ColorStateList tintList;
    public int tintColor;
    public boolean drawBackground = true;
    /**
     * Null until the first onBoundsChange, so an earlier draw passes null to saveLayer and gets an
     * unbounded layer.
     */
    public RectF contentRect;
    public boolean paddingEnabled;
    public String imageUrl;
    public static int defaultMargin = ViewHelper.dp2px(7.0f);
    public Rect padding;
    /**
     * Centre-crop transform, rebuilt in onBoundsChange from the bitmap and contentRect.
     */
    public Matrix drawMatrix;
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public CateCardDrawable(Context context, View v, String imageUrl, boolean paddingEnabled) {
        this(context, v, imageUrl, 0, paddingEnabled);
    }

    /**
     * A non-zero clsNameId replaces the default normal background. A background and tint list are
     * created only when padding is enabled. The background's padding is copied into padding and
     * pushed onto v, so with padding disabled v's padding is reset to zero.
     */
    public CateCardDrawable(Context context, View v, String imageUrl, int clsNameId, boolean paddingEnabled) {
        this.context = context;
        this.paddingEnabled = paddingEnabled;
        this.imageUrl = imageUrl;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundDrawable = context.getResources().getDrawable(R.drawable.views_cate_background_selected);
        padding = new Rect();
        if (paddingEnabled) {
            if (clsNameId != 0) {
                backgroundDrawable = context.getResources().getDrawable(clsNameId);
            } else {
                backgroundDrawable = context.getResources().getDrawable(R.drawable.views_cate_background_normal);
            }
            backgroundDrawable.getPadding(padding);
            tintList = context.getResources().getColorStateList(R.color.views_subtitle_color);
        }
        v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    /**
     * Always has a background but no tint list, so this card is not stateful and its padding stays
     * zero.
     */
    public CateCardDrawable(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
        bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundDrawable = context.getResources().getDrawable(R.drawable.views_cate_background_selected);
        backgroundDrawable = context.getResources().getDrawable(R.drawable.views_cate_background_normal);
        padding = new Rect();
    }

    @Override
    public void draw(Canvas canvas) {

        if (backgroundDrawable != null && drawBackground) {
            backgroundDrawable.draw(canvas);
        }

        // The offscreen layer keeps SRC_IN local: the bitmap survives only where the foreground
        // shape was just drawn. MULTIPLY then tints only those pixels, because transparent pixels
        // stay transparent.
        int saveCount = canvas.saveLayer(contentRect, paint, Canvas.ALL_SAVE_FLAG);
        foregroundDrawable.draw(canvas);
        paint.setXfermode(xfermode);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, drawMatrix, paint);
        }
        if (tintColor != 0) {
            canvas.drawColor(tintColor, PorterDuff.Mode.MULTIPLY);
        }
        // Cleared so the shared paint, also handed to saveLayer, carries no transfer mode into the
        // next draw.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);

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
        // Only cards built with padding enabled react to state changes.
        return tintList != null;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        foregroundDrawable.setBounds(
                left + padding.left,
                top + padding.top,
                right - padding.right,
                bottom - padding.bottom);

        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(bounds);
        }

        contentRect = new RectF(
                left + padding.left,
                top + padding.top,
                right - padding.right,
                bottom - padding.bottom
        );
        if (bitmap == null && imageUrl != null) {
            // Fetched once, sized to the full bounds rather than the inset content area. Later
            // bounds changes reuse that bitmap.
            bitmap = IOHelper.getBitmapByUrl(right - left, bottom - top, imageUrl);
        }

        if (bitmap != null) {
            // The larger ratio makes the image cover the content area. For example, a 100x50 area
            // and a 200x200 bitmap give max(0.5, 0.25) = 0.5, so the image is drawn at 100x100.
            float scale = Math.max(
                    (contentRect.right - contentRect.left) / (1.0f * bitmap.getWidth()),
                    (contentRect.bottom - contentRect.top) / (1.0f * bitmap.getHeight()));
            drawMatrix = new Matrix();
            // Centres the scaled image, and an overflowing side gets a negative offset. In the
            // example above, translateY = (50 - 100) / 2 + padding.top = -25 + padding.top.
            float translateX = (contentRect.right - contentRect.left - scale * bitmap.getWidth()) / 2.0f + padding.left;
            float translateY = (contentRect.bottom - contentRect.top - scale * bitmap.getHeight()) / 2.0f + padding.top;
            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate(translateX, translateY);
        }
    }

    @Override
    public boolean onStateChange(int[] state) {
        // Reset first so that a state without a tint shows the background again.
        drawBackground = true;
        if (tintList != null) {
            tintColor = tintList.getColorForState(state, context.getResources().getColor(R.color.transparent));
            if (tintColor != 0) {
                drawBackground = false;
            }
            // Reports a change whenever a tint list exists, even when the color is unchanged.
            return true;
        }
        return false;
    }
}
