/*
 * Tap handler that shows or hides a CSVideoView's control bar and its close button together,
 * unless forceHideControlView is set or the control view is absent. Outside the PART layout it
 * also hides or restores the system bars along with the controls. Showing schedules handler
 * message 2 after 5000 ms and hiding cancels it, so only the latest show leaves a message pending.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;

import com.calvotro.clover_app.CSVideoView;

public class ControlsToggleListener implements View.OnClickListener{

    public final CSVideoView videoView;

    public ControlsToggleListener(CSVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        CSVideoView.LayoutType layoutType = CSVideoView.LayoutType.PART;
        if (!this.videoView.forceHideControlView) {
            if (this.videoView.controlView != null) {
                if (this.videoView.controlView.getVisibility() == View.VISIBLE) {
                    this.videoView.controlView.setVisibility(View.INVISIBLE);
                    if (this.videoView.closeImage != null) {
                        this.videoView.closeImage.setVisibility(View.INVISIBLE);
                    }

                    // Any layout type other than PART gets immersive system-bar hiding; the
                    // context must be an Activity here or the cast throws.
                    if (this.videoView.layoutType != layoutType) {
                        int opt = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE;
                        ((Activity) this.videoView.getContext()).getWindow().getDecorView().setSystemUiVisibility(opt);
                    }

                    this.videoView.handler.removeMessages(2);
                } else {
                    this.videoView.controlView.setVisibility(View.VISIBLE);
                    if (this.videoView.closeImage != null) {
                        this.videoView.closeImage.setVisibility(View.VISIBLE);
                    }

                    // Shown controls keep only the stable, hide-navigation and fullscreen layout
                    // flags. This keeps content laid out behind the bars while the bars themselves
                    // reappear.
                    if (this.videoView.layoutType != layoutType) {
                        ((Activity) this.videoView.getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }

                    this.videoView.handler.sendEmptyMessageDelayed(2, 5000);
                }
            }
        }
    }
}
