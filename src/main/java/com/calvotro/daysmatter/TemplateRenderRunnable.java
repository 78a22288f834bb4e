/*
 * Builds a template off screen: the template's root element is rendered into a new vertical
 * LinearLayout, which is then measured and laid out at fixed sizes without being attached to a
 * window. A listener flag, when given, must be a ContainerListener. If that ContainerListener
 * carries a non-null render listener, the measured layout and its container are passed to a
 * LayoutReadyRunnable posted to AppHelper's shared handler.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calvotro.clover_app.models.CLTemplateModel;

public final class TemplateRenderRunnable implements Runnable {
    public final ElementRenderer owner;
    public final CLTemplateModel model;
    public final Context context;
    public final ElementRenderer.ElementBase callback;
    public final ElementRenderer.ElementFlag listener;

    @Override
    public final void run() {
        ElementRenderer renderer = this.owner;
        CLTemplateModel template = this.model;
        Context context = this.context;
        ElementRenderer.ElementBase contentModel = this.callback;
        ElementRenderer.ElementFlag flag = this.listener;
        CLTemplateModel.ElementEntity element = template.getElement();
        boolean is_wallpaper = template.getIs_wallpaper();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        renderer.renderElement(context, linearLayout, element, contentModel, false);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int widthMeasureSpec;
        int heightMeasureSpec;
        if (is_wallpaper) {
            // Wallpapers use the screen size with 150 px added to the height, both exact; for
            // example, a 1080 × 2340 display gives a 1080 × 2490 layout.
            int heightPixels = displayMetrics.heightPixels + 150;
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightPixels, View.MeasureSpec.EXACTLY);
            // Only a layout with exactly one rendered child gets the padding, full-height and
            // gravity change; zero or several children are left as rendered.
            if (linearLayout.getChildCount() == 1) {
                View child = linearLayout.getChildAt(0);
                child.setPadding(0, 675, 0, 375);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = 4;
                child.setLayoutParams(layoutParams);
            }
        } else {
            // Otherwise exactly 1125 px wide, height at most 18000 px.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(1125, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(18000, View.MeasureSpec.AT_MOST);
        }
        // Measuring and then laying out at (0, 0) gives every child real sizes and positions, even
        // though the layout is never attached.
        linearLayout.measure(widthMeasureSpec, heightMeasureSpec);
        linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight());
        if (flag != null) {
            // A flag of any other type throws ClassCastException here.
            ContainerListener containerListener = (ContainerListener) flag;
            ElementRenderer host = containerListener.host;
            ElementRenderer.ElementKey renderListener = containerListener.listener;
            ViewGroup container = containerListener.container;
            if (renderListener != null) {
                // Hand the measured layout back on the executor's handler.
                AppHelper executor = AppHelper.getSharedHelper();
                LayoutReadyRunnable readyRunnable = new LayoutReadyRunnable(host, linearLayout, container, renderListener);
                executor.handler.post(readyRunnable);
            }
        }
    }

    public TemplateRenderRunnable(ElementRenderer owner, CLTemplateModel model, Context context, ElementRenderer.ElementBase callback, ElementRenderer.ElementFlag listener) {
        this.owner = owner;
        this.model = model;
        this.context = context;
        this.callback = callback;
        this.listener = listener;
    }
}
