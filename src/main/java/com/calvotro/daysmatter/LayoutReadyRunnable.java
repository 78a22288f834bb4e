package com.calvotro.daysmatter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * Runs on the main thread once TemplateRenderRunnable has laid out a template view: the view is
 * attached, hidden, to the container so the tasks it posted (background layers, corners, punch)
 * run, then drawn into a bitmap 720 px wide and handed to the listener.
 */
public final class LayoutReadyRunnable implements Runnable {
    public final ElementRenderer host;
    public final View view;
    public final ViewGroup container;
    public final ElementRenderer.ElementKey listener;

    public LayoutReadyRunnable(ElementRenderer host, View view, ViewGroup container, ElementRenderer.ElementKey listener) {
        this.host = host;
        this.view = view;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public final void run() {
        view.setVisibility(View.GONE);
        container.addView(view, new ViewGroup.LayoutParams(view.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // The delay lets the tasks posted while the view was built run before it is drawn.
        view.postDelayed(() -> {
            float scale = 720f / view.getMeasuredWidth();
            Bitmap bitmap = Bitmap.createBitmap(720, (int) (scale * view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            view.draw(canvas);
            container.removeView(view);
            listener.onBitmapGenerate(bitmap);
        }, 100);
    }
}
