/*
 * Runnable that sets the stored view's top margin to 18 dp, converted to pixels for the device.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.FrameLayout;

import com.calvotro.clover_common.ViewHelper;

public final class TopMarginRunnable2 implements Runnable {
    public final View view;

    @Override
    public final void run() {
        View this_fillTopMargin = view;
        int NO_VALUE = PopupFragment.NO_VALUE;
        // The cast requires the view's parent to be a FrameLayout; other layout params throw
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this_fillTopMargin.getLayoutParams();
        params.topMargin = ViewHelper.dp2px(18.0f);
        this_fillTopMargin.setLayoutParams(params);
    }

    public TopMarginRunnable2(View view) {
        this.view = view;
    }
}
