/*
 * Turns a group's children into holes in its background. The children are drawn into a mask
 * bitmap, the mask is erased out of a copy of the background, that copy becomes the new
 * background, and the children are hidden. Both bitmaps are created at the measured size, so width
 * and height must be nonzero.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public final class ViewGroupMaskTask implements Runnable {
    public final ViewGroup group;
    public final Context context;

    public ViewGroupMaskTask(ViewGroup group, Context context) {
        this.group = group;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ViewGroup group = this.group;
        Context context = this.context;
        int count = group.getChildCount();
        int width = group.getMeasuredWidth();
        int height = group.getMeasuredHeight();
        Drawable background = group.getBackground();
        // Clearing the background before group.draw keeps it out of the mask; otherwise the whole
        // background would be erased.
        group.setBackground(null);
        Bitmap layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layer);
        Canvas maskCanvas = new Canvas(mask);
        group.draw(maskCanvas);
        // punch the drawn children out of the background
        PorterDuffXfermode xFer = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        // Anti-aliasing smooths the cut-out edges.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT scales the destination by one minus the source alpha. A child pixel at alpha 128
        // leaves the background at about half opacity, and a fully opaque one leaves nothing.
        p.setXfermode(xFer);
        // With no background the layer stays transparent, so the new background is an empty
        // bitmap.
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(layerCanvas);
        }
        layerCanvas.drawBitmap(mask, 0.0f, 0.0f, p);
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), layer);
        bd.setGravity(Gravity.FILL);
        Shader.TileMode tMode = Shader.TileMode.REPEAT;
        bd.setTileModeXY(tMode, tMode);
        bd.setBounds(0, 0, width, height);
        group.setBackground(bd);
        // The children keep their layout space, so the holes stay aligned with
        // where they sit.
        for (int idx = 0; idx < count; idx++) {
            group.getChildAt(idx).setVisibility(View.INVISIBLE);
        }
    }
}
