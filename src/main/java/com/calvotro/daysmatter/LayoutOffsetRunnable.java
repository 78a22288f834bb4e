/*
 * Places the title container once the given layout has been measured. It stores a negative offset
 * of 24 dp, which is applied as translation only when init type is non-zero. It then sets the
 * container's top margin to the layout's measured height plus 24 dp.
 */
package com.calvotro.daysmatter;

import android.widget.FrameLayout;
import android.view.ViewGroup;

import com.calvotro.clover_common.ViewHelper;

public final class LayoutOffsetRunnable implements Runnable {
    public final PopupFragment owner;
    public final FrameLayout layout;

    public LayoutOffsetRunnable(PopupFragment fragment, FrameLayout layout) {
        this.owner = fragment;
        this.layout = layout;
    }

    @Override
    public final void run() {
        CsUserSignUpFragment fragment = this.owner;
        FrameLayout layout = this.layout;
        // The 24 dp value in pixels is used negated for the translation and positive in the
        // margin.
        int offset = ViewHelper.dp2px(24.0f);
        fragment.translationOffset = (-1) * offset;
        ViewGroup viewGroup = fragment.titleContainer;
        int initType = fragment.initType;
        if (viewGroup != null) {
            if (initType != 0) {
                viewGroup.setTranslationY(fragment.translationOffset);
            }
        }
        // Needs a completed layout pass. At density 3, for example, 24 dp is 72 px, so a 300 px
        // layout gives a 372 px top margin.
        fragment.pageIndex = layout.getMeasuredHeight() + offset;
        ViewGroup titleContainer = fragment.titleContainer;
        if (titleContainer != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleContainer.getLayoutParams();
            layoutParams.topMargin = fragment.pageIndex;
            fragment.titleContainer.setLayoutParams(layoutParams);
        }
    }
}
