/*
 * Makes the edit-background fragment's background image as tall as its card view's current height,
 * each time it runs. A null background image makes the run do nothing.
 */
package com.calvotro.daysmatter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvotro.daysmatter.ui.fragment.EditBackgroundFragment;

public class BackgroundHeightRunnable implements Runnable {
    public final EditBackgroundFragment fragment;

    public BackgroundHeightRunnable(EditBackgroundFragment editBackgroundFragment) {
        this.fragment = editBackgroundFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        ImageView backgroundImage = this.fragment.mBackgroundImage;
        if (backgroundImage == null) {
            return;
        }
        // The cast needs the image to sit in a FrameLayout. Any other parent layout makes it throw
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        layoutParams.height = this.fragment.mCardView.getHeight();
        this.fragment.mBackgroundImage.setLayoutParams(layoutParams);
    }
}
