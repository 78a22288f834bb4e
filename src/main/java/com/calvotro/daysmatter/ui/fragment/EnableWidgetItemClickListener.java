package com.calvotro.daysmatter.ui.fragment;

import com.calvotro.daysmatter.ClickAction;

/**
 * Click handler that forwards a tap on the widget row to onIsEnableWidgetItemClick.
 */
public final class EnableWidgetItemClickListener extends ClickAction {
    public final EditLockFragment target;

    public EnableWidgetItemClickListener(EditLockFragment editLockFragment) {
        this.target = editLockFragment;
    }

    @Override
    public final void onClick() {
        this.target.onIsEnableWidgetItemClick();
    }
}
