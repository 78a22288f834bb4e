package com.calvotro.daysmatter.ui.fragment;

import com.calvotro.daysmatter.ClickAction;

/**
 * Click handler that forwards a tap on its row to onChangeClick.
 */
public final class ChangeClickListener extends ClickAction {
    public final EditLockFragment target;

    public ChangeClickListener(EditLockFragment editLockFragment) {
        this.target = editLockFragment;
    }

    @Override
    public final void onClick() {
        this.target.onChangeClick();
    }
}
