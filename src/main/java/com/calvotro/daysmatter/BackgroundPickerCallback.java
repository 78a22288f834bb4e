package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.EditBackgroundFragment;

/**
 * Holds the edit-background fragment for the attacher's matrix callback. It declares no members of its
 * own.
 */
public class BackgroundPickerCallback implements PhotoViewAttacher.OnMatrixChangedListener {
    public final EditBackgroundFragment fragment;

    public BackgroundPickerCallback(EditBackgroundFragment editBackgroundFragment) {
        this.fragment = editBackgroundFragment;
    }
}
