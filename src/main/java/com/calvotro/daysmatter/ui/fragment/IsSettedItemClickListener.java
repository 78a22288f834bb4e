package com.calvotro.daysmatter.ui.fragment;

import com.calvotro.daysmatter.ClickAction;

/**
 * Click handler that forwards a tap on its row to onIsSettedItemClick.
 */
public final class IsSettedItemClickListener extends ClickAction {
    public final EditLockFragment target;

    public IsSettedItemClickListener(EditLockFragment editLockFragment) {
        this.target = editLockFragment;
    }

    @Override
    public final void onClick() {
        this.target.onIsSettedItemClick();
    }
}
