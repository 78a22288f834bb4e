package com.calvotro.daysmatter;

import android.view.View;
import android.widget.FrameLayout;

import com.calvotro.clover_app.CSVideoView;

public class InsetsListener implements InsetsCallback {

    public final CSVideoView videoView;

    public InsetsListener(CSVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View v, InsetsCompat insets) {
        // The top inset is read but ignored; controls only clear the side and bottom insets.
        insets.getInsetTop();
        int bottom = insets.getInsetBottom();
        int right = insets.getInsetRight();
        int left = insets.getInsetLeft();

        if (this.videoView.controlView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.videoView.controlView.getLayoutParams();
            // Each margin is 16 dp plus its inset: a 48 px margin with a 63 px bottom inset gives
            // bottomMargin 111.
            int margin = AppHelper.dpToPx(16.f);
            lp.leftMargin = left + margin;
            lp.rightMargin = right + margin;
            lp.bottomMargin = margin + bottom;
        }

        // Consumed so child views receive no further insets.
        return insets.consumeInsets();
    }
}
