/*
 * Runs when a CSVideoView's player reaches the end of its media. It switches the play button image
 * to the view's pauseIconRes drawable and, if a button listener is set, calls its onCloseClick. A
 * null image or listener skips that step.
 */
package com.calvotro.daysmatter;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.calvotro.clover_app.CSVideoView;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final CSVideoView videoView;

    public VideoCompletionListener(CSVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ImageView playImage = videoView.playImage;
        if (playImage != null) {
            playImage.setImageDrawable(videoView.getResources().getDrawable(videoView.pauseIconRes));
        }
        if (videoView.onButtonClickListener != null) {
            videoView.onButtonClickListener.onCloseClick();
        }
    }
}
