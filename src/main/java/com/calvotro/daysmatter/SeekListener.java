/*
 * Seek-bar listener for a CSVideoView whose progress counts whole seconds. Progress changes update
 * the current-time label, dragging suspends handler messages 1 and 2, and releasing the bar seeks
 * the player and resumes those messages.
 */
package com.calvotro.daysmatter;

import android.widget.SeekBar;

import com.calvotro.clover_app.CSVideoView;

import java.util.Date;

public class SeekListener implements SeekBar.OnSeekBarChangeListener {

    public final CSVideoView videoView;

    public SeekListener(CSVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.videoView.timeCurrentView != null) {
            // Seconds become milliseconds for Date; for example, progress 75 formats Date(75000)
            // through the view's timeFormat.
            this.videoView.timeCurrentView.setText(this.videoView.timeFormat.format(new Date(seekBar.getProgress() * 1000)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.videoView.handler.removeMessages(1);
        this.videoView.handler.removeMessages(2);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Progress 75 seeks to 75000 ms. Message 1 is then sent at once and message 2 after 5000
        // ms, the same delay the toggle listener uses.
        this.videoView.videoView.seekTo(progress * 1000);
        if (this.videoView.videoView.isPlaying()) {
            this.videoView.videoView.start();
        }
        this.videoView.handler.sendEmptyMessage(1);
        this.videoView.handler.sendEmptyMessageDelayed(2, 5000);
    }
}
