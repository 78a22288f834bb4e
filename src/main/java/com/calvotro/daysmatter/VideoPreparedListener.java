/*
 * Configures a CSVideoView once its MediaPlayer is prepared. It applies looping and muting,
 * records the duration, hides the loading spinner, fills in the total time and seek bar range,
 * then sizes the inner video view for the scale type. The outer view's measured size is read, so
 * it must already be measured for the sizes to be meaningful.
 */
package com.calvotro.daysmatter;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvotro.clover_app.CSVideoView;

import java.util.Date;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final CSVideoView videoView;

    public VideoPreparedListener(CSVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(videoView.autoRepeat);
        if (videoView.forceMuteVideo) {
            // Volume 0 on both channels mutes playback without stopping it.
            mp.setVolume(0, 0);
        }
        // The duration is in milliseconds and -1 when not yet known. In that case, or when
        // controls are hidden, the time label, seek bar and handler messages are skipped.
        int duration = videoView.videoView.getDuration();
        videoView.duration = duration;
        ProgressBar loadingProgressBar = videoView.loadingProgressBar;
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(View.GONE);
        }
        if (!videoView.forceHideControlView && duration != -1) {
            TextView timeTotalView = videoView.timeTotalView;
            if (timeTotalView != null) {
                timeTotalView.setText(
                        videoView.timeFormat.format(new Date(duration)));
            }
            // The seek bar counts whole seconds: a 125,400 ms video gives a maximum of 125.
            videoView.seekBar.setMax(duration / 1000);
            // Message 1 is sent at once and message 2 five seconds later; the view's handler
            // decides what they do.
            videoView.handler.sendEmptyMessage(1);
            videoView.handler.sendEmptyMessageDelayed(2, 5000);
        }

        float videoWidth = mp.getVideoWidth();
        float videoHeight = mp.getVideoHeight();

        // Both proportions are width over height, so a larger value means a wider shape.
        float videoProportion = videoWidth / videoHeight;
        float screenProportion = (float) videoView.getMeasuredWidth() / videoView.getMeasuredHeight();

        FrameLayout.LayoutParams lp = null;
        // The scale type is matched by its position in the enum
        switch (videoView.scaleType.ordinal()) {
            // Fits the whole video inside the view. A video wider than the view takes the full
            // width with height width / proportion; otherwise it takes the full height with width
            // height * proportion. Example: a 1920x1080 video (1.78) in a 1080x1920 view (0.56)
            // gets 1080 / 1.78 = 607 px of height.
            case 0:
                if (videoProportion > screenProportion) {
                    int height = (int) ((float) videoView.getMeasuredWidth() / videoProportion);
                    lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else {
                    int width = (int) ((float) videoView.getMeasuredHeight() * videoProportion);
                    lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                break;
            // Fills the view and lets the video overflow on one axis. A video narrower than the
            // view takes the full width with a larger height; otherwise it takes the full height
            // with a larger width. The same 1920x1080 video in a 1080x1920 view becomes 1920 *
            // 1.78 = 3413 px wide. In the first branch w holds a height.
            case 1:
                int w;
                if (videoProportion < screenProportion) {
                    w = (int) ((float) videoView.getMeasuredWidth() / videoProportion);
                    lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, w);
                } else {
                    w = (int) ((float) videoView.getMeasuredHeight() * videoProportion);
                    lp = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                break;

            // Any other scale type stretches the video view over the parent and ignores the
            // video's proportion.
            default:
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;
        }
        // Centering splits any leftover space or overflow evenly on both sides.
        lp.gravity = Gravity.CENTER;
        videoView.videoView.setLayoutParams(lp);
    }
}
