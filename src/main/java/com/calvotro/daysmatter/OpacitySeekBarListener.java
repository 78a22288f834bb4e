/*
 * Turns seek bar progress into a blur level for the edit-background fragment and reapplies the
 * blur to the stored bitmap only when the level changes. mIsReady tracks whether progress is
 * nonzero, and mPendingIndex remembers the last applied level.
 */
package com.calvotro.daysmatter;

import android.widget.SeekBar;

import com.calvotro.daysmatter.ui.fragment.EditBackgroundFragment;

public class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final EditBackgroundFragment fragment;

    public OpacitySeekBarListener(EditBackgroundFragment editBackgroundFragment) {
        this.fragment = editBackgroundFragment;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.fragment.mIsReady = progress != 0;
        // Without a stored bitmap nothing is blurred, though mIsReady has already been updated.
        if (this.fragment.mBitmap == null) {
            return;
        }
        int tens = progress / 10;
        // Progress between 1 and 9 still counts as level 1
        int level = 1;
        if (progress == 0 || tens != 0) {
            level = tens;
        }
        // Nonzero levels are offset by 3. Progress 5 gives level 4, progress 25 gives 5, and
        // progress 0 stays 0.
        if (level != 0) {
            level += 3;
        }
        if (level == this.fragment.mPendingIndex) {
            return;
        }
        this.fragment.recycleBlurredBitmap();
        EditBackgroundFragment editBackgroundFragment = this.fragment;
        editBackgroundFragment.applyBlur(editBackgroundFragment.mBitmap, this.fragment.mBackgroundImage, level);
        this.fragment.mPendingIndex = level;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
