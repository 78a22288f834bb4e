/*
 * Sets the given view's top margin to 18 dp.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.FrameLayout;

import com.calvotro.clover_common.ViewHelper;

public final class TopMarginRunnable implements Runnable {
    public final View view;

    public TopMarginRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        // The cast requires FrameLayout layout params; any other type throws a class cast
        // exception.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.topMargin = ViewHelper.dp2px(18.0f);
        view.setLayoutParams(lp);
    }
}
