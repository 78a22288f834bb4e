/*
 * Runnable that sets an image view's layout height to half its current width; for example, a width
 * of 300 px gives a height of 150. The view's parent must supply FrameLayout.LayoutParams, or the
 * cast throws. Before layout the width is 0, which gives a height of 0.
 */
package com.calvotro.daysmatter;

import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageHeightRunnable implements Runnable {
    public final ImageView imageView;

    public ImageHeightRunnable(HonoredLayout honoredLayout, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        if (imageView == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = (int) (imageView.getWidth() * 0.5);
        imageView.setLayoutParams(layoutParams);
    }
}
