/*
 * Runnable that replaces a view's background with a bitmap copy of it. The current background
 * drawable is drawn into an ARGB_8888 bitmap at the view's measured size, and that bitmap is
 * wrapped in ElementRenderer.RoundedBitmapDrawable with the stored radius.
 */
package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class BackgroundBlurTask implements Runnable {
    public final View view;
    public final int radius;

    public BackgroundBlurTask(View view, int radius) {
        this.view = view;
        this.radius = radius;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int radius = this.radius;
        Drawable background = view.getBackground();
        // A view without a background is left as it is. createBitmap throws on zero width or
        // height.
        if (background == null) {
            return;
        }
        Bitmap snapshot = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(snapshot);
        // The original drawable's bounds are changed here to the measured size, so the copy covers
        // the whole view.
        background.setBounds(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        background.draw(c);
        view.setBackground(new ElementRenderer.RoundedBitmapDrawable(snapshot, radius, 0));
    }
}
