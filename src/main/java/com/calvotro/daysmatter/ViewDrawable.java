/*
 * Drawable that renders a live View. Each bounds change measures and lays out the view to the
 * bounds' size. Each draw paints the view through an offscreen layer, so the drawable's alpha and
 * color filter apply to the whole view at once.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewDrawable extends Drawable {

    public final View view;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewDrawable(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // When restored, the layer is composited with this paint's alpha and color filter;
        // restoring to saveCount also drops any save the view left open.
        int saveCount = canvas.saveLayer(null, this.paint);
        this.view.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        super.onBoundsChange(bounds);
        // EXACTLY forces the view to the width and height of the bounds.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(bounds.width(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(bounds.height(), View.MeasureSpec.EXACTLY);
        this.view.measure(widthSpec, heightSpec);
        // The view is laid out at the origin, so it draws at the canvas's top-left and not at
        // bounds.left and bounds.top.
        this.view.layout(0, 0, this.view.getMeasuredWidth(), this.view.getMeasuredHeight());
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

}
