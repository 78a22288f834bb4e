/*
 * Sets an ImageView's height to half its current width, so 540 px wide becomes 270 px tall. It is
 * posted so it runs after layout, and the view's params must be FrameLayout.LayoutParams for the
 * cast to succeed.
 */
package com.calvotro.daysmatter;

import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageHeightAdjuster implements Runnable {

    public final ImageView imageView;

    public ImageHeightAdjuster(HonoredLayout holder, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (imageView == null) return;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        double height = imageView.getWidth() * 0.5;
        lp.height = (int) (height);
        imageView.setLayoutParams(lp);
    }
}
