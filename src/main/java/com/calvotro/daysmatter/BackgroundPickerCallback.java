package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.EditBackgroundFragment;

/**
 * Holds the edit-background fragment for the M4.OooO0Oo callback. It declares no members of its
 * own.
 */
public class BackgroundPickerCallback implements M4.OooO0Oo {
    public final EditBackgroundFragment fragment;

    public BackgroundPickerCallback(EditBackgroundFragment editBackgroundFragment) {
        this.fragment = editBackgroundFragment;
    }
}
