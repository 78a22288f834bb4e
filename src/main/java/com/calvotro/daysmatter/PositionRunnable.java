/*
 * Layout step that moves the bubble view under its anchor once the bubble has been measured, using
 * screen coordinates captured before this runnable was posted.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.FrameLayout;

import java.util.Objects;

public final class PositionRunnable implements Runnable {
    public final DateDetailFragment detail;
    public final View view;
    public final int anchorY;
    public final int rootY;
    public final int anchorX;
    public final int rootX;

    public PositionRunnable(DateDetailFragment dateDetailFragment, View view, int anchorY, int rootY, int anchorX, int rootX) {
        this.detail = dateDetailFragment;
        this.view = view;
        this.anchorY = anchorY;
        this.rootY = rootY;
        this.anchorX = anchorX;
        this.rootX = rootX;
    }

    @Override
    public final void run() {
        DateDetailFragment dateDetailFragment = this.detail;
        Objects.requireNonNull(dateDetailFragment);
        // The cast requires the view to sit in a FrameLayout, as the root frame it is added to
        // does.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.view.getLayoutParams();
        // Place the bubble below the anchor, horizontally centred on it
        int height = dateDetailFragment.binding.layoutE.getHeight() + (this.anchorY - this.rootY);
        // Left margin is the anchor's centre relative to the root minus half the bubble width:
        // anchor width 300, anchor x 200, root x 0 and bubble width 100 give 150 + 200 - 50 = 300.
        int width = dateDetailFragment.binding.layoutE.getWidth() / 2 + (this.anchorX - this.rootX) - (this.view.getMeasuredWidth() / 2);
        layoutParams.setMargins(width, height, 0, 0);
        this.view.setLayoutParams(layoutParams);
    }
}
