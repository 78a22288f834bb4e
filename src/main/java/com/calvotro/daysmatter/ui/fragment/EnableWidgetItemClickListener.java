/*
 * Calls onIsEnableWidgetItemClick on the lock editing fragment when its view is clicked. The
 * debouncing base class filters rapid repeat clicks before doClick runs.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EnableWidgetItemClickListener extends DebouncingOnClickListener {
    public final EditLockFragment target;

    public EnableWidgetItemClickListener(EditLockFragment editLockFragment) {
        this.target = editLockFragment;
    }

    @Override
    public final void doClick(View v) {
        this.target.onIsEnableWidgetItemClick();
    }
}
