/*
 * Deferred task that makes the title field clickable, gives it focus, and places the cursor at the
 * end of the stored title.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

public final class FocusTitleRunnable implements Runnable {
    public final EditFragment fragment;

    public FocusTitleRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        EditFragment editFragment = this.fragment;
        editFragment.mTextTitle.setClickable(true);
        editFragment.mTextTitle.requestFocus();
        // A null title leaves the cursor where focus put it. The cursor position comes from the
        // stored title's length, not from the field's text.
        if (editFragment.title != null) {
            editFragment.mTextTitle.setSelection(editFragment.title.length());
        }
    }
}
