/*
 * Window-insets listener that keeps a CSVideoView's control bar clear of the system bars. On each
 * pass it sets the bar's left, right and bottom margins to the matching inset plus a 16 dp margin.
 * It then returns the insets with the system window insets consumed, so they are not handed on.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.calvotro.clover_app.CSVideoView;

public class InsetsListener implements OnApplyWindowInsetsListener {

    public final CSVideoView videoView;

    public InsetsListener(CSVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        insets.getSystemWindowInsetTop();
        int bottom = insets.getSystemWindowInsetBottom();
        int right = insets.getSystemWindowInsetRight();
        int left = insets.getSystemWindowInsetLeft();

        if (this.videoView.controlView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.videoView.controlView.getLayoutParams();
            int margin = AppHelper.dpToPx(16.f);
            lp.leftMargin = left + margin;
            lp.rightMargin = right + margin;
            // For example, a 126 px bottom inset with margin m gives a bottom margin of 126 + m;
            // the top margin is left unchanged.
            lp.bottomMargin = margin + bottom;
        }

        return insets.consumeSystemWindowInsets();
    }
}
