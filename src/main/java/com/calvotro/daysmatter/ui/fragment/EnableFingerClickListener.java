package com.calvotro.daysmatter.ui.fragment;

import com.calvotro.daysmatter.ClickAction;

/**
 * Click handler that forwards a tap on its row to onEnableFingerClick.
 */
public final class EnableFingerClickListener extends ClickAction {
    public final EditLockFragment target;

    public EnableFingerClickListener(EditLockFragment editLockFragment) {
        this.target = editLockFragment;
    }

    @Override
    public final void onClick() {
        this.target.onEnableFingerClick();
    }
}
