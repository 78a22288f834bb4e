/*
 * Runnable that sets the given menu item enabled when run; it holds only that item and may run any
 * number of times with the same effect.
 */
package com.calvotro.daysmatter;

import android.view.MenuItem;

import com.calvotro.daysmatter.ui.activity.MainActivity;

public final class EnableMenuItemRunnable implements Runnable {

    public final MenuItem menuItem;

    public EnableMenuItemRunnable(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public final void run() {
        int defaultValue = MainActivity.defaultValue;
        menuItem.setEnabled(true);
    }
}
