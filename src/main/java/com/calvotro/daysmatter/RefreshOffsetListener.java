package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;
import com.calvotro.daysmatter.ui.views.MPtrClassicFrameLayout;

/** Moves the user's cover down with the pull, at most the header's height. */
public class RefreshOffsetListener implements MPtrClassicFrameLayout.OffsetListener {
    public final UserSignedFragment fragment;
    public final int headerOffset;

    public RefreshOffsetListener(UserSignedFragment fragment, int headerOffset) {
        this.fragment = fragment;
        this.headerOffset = headerOffset;
    }

    @Override
    public void onOffset(int offset) {
        fragment.mImageCover.setTranslationY(Math.min(offset, headerOffset));
    }
}
