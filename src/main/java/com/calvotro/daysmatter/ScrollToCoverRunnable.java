/*
 * Runnable that smooth-scrolls the category editor's scroll container vertically to the cover
 * view's y position, truncated to int, keeping x at 0.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;

public final class ScrollToCoverRunnable implements Runnable {
    public final EditCategoryFragment fragment;

    public ScrollToCoverRunnable(EditCategoryFragment editCategoryFragment) {
        this.fragment = editCategoryFragment;
    }

    @Override
    public final void run() {
        this.fragment.mScrollContainer.smoothScrollTo(0, (int) this.fragment.mViewCover.getY());
    }
}
