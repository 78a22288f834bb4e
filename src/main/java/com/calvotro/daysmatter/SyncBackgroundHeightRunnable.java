/*
 * Gives the detail fragment's image view the same height as its card view's current height. It
 * does nothing while the binding has no image view.
 */
package com.calvotro.daysmatter;

import android.widget.FrameLayout;
import android.widget.ImageView;

public class SyncBackgroundHeightRunnable implements Runnable {
    public final DateDetailFragment owner;

    public SyncBackgroundHeightRunnable(DateDetailFragment dateDetailFragment) {
        this.owner = dateDetailFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        ImageView backgroundImage = this.owner.binding.imageView;
        if (backgroundImage == null) {
            return;
        }
        // This cast needs the image to sit in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        layoutParams.height = this.owner.binding.cardView.getHeight();
        this.owner.binding.imageView.setLayoutParams(layoutParams);
    }
}
