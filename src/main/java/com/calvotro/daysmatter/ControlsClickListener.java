/*
 * Click handler shared by the play, mute and full-screen buttons of a CSVideoView, which it tells
 * apart by view id. Each branch flips one state: playback, the music-stream mute, or the
 * fullScreen flag. It then swaps the matching button icon from the view's icon resource fields, so
 * the icon and the state stay paired. Full-screen changes reach the rest of the view only through
 * its onButtonClickListener.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;

import com.calvotro.clover_app.CSVideoView;

public class ControlsClickListener implements View.OnClickListener {

    public final CSVideoView videoView;

    public ControlsClickListener(CSVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.calvotro.clover_app.R.id.cs_image_play) {
            if (this.videoView.videoView.isPlaying()) {
                if (this.videoView.videoView != null) {
                    // Pausing drops any pending message 1 on the view's handler; the start branch
                    // below sends it again at once.
                    this.videoView.videoView.pause();
                    this.videoView.handler.removeMessages(1);
                    this.videoView.playImage.setImageDrawable(this.videoView.getResources().getDrawable(this.videoView.playIconRes));
                }
            } else {
                if (this.videoView.videoView != null) {
                    this.videoView.videoView.start();
                    this.videoView.handler.sendEmptyMessage(1);
                    this.videoView.playImage.setImageDrawable(this.videoView.getResources().getDrawable(this.videoView.pauseIconRes));
                }
            }
        } else if (id == com.calvotro.clover_app.R.id.cs_image_mute) {
            AudioManager au = (AudioManager) this.videoView.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (au != null) {
                // A music-stream volume of zero counts as muted, so this branch unmutes; any other
                // volume leads to muting.
                if (au.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    // From API 23, adjustStreamVolume with flag 0 changes the stream without
                    // showing the system volume UI; setStreamMute is the path for older versions.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        au.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                    } else {
                        au.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    }
                    this.videoView.muteImage.setImageDrawable(this.videoView.getResources().getDrawable(this.videoView.unmuteIconRes));
                } else {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        au.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                    } else {
                        au.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    }
                    this.videoView.muteImage.setImageDrawable(this.videoView.getResources().getDrawable(this.videoView.muteIconRes));
                }
            }
        } else if (id == com.calvotro.clover_app.R.id.cs_image_full) {
            // Only the flag and the icon change here. Leaving full screen calls onCloseClick and
            // entering it calls onPlayClick; with no listener set, nothing else happens.
            if (this.videoView.fullScreen) {
                this.videoView.fullScreen = false;
                this.videoView.fullScreenImage.setImageDrawable(this.videoView.getResources().getDrawable(this.videoView.fullIconRes));
                if (this.videoView.onButtonClickListener != null) {
                    this.videoView.onButtonClickListener.onCloseClick();
                }
            } else {
                this.videoView.fullScreen = true;
                this.videoView.fullScreenImage.setImageDrawable(this.videoView.getResources().getDrawable(this.videoView.unfullIconRes));
                if (this.videoView.onButtonClickListener != null) {
                    this.videoView.onButtonClickListener.onPlayClick();
                }
            }
        }
    }
}
