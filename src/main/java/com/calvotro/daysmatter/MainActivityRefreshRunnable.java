/*
 * A runnable that refreshes the main activity for the category that is current when it runs, not
 * when it was created.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.MainActivity;

public final class MainActivityRefreshRunnable implements Runnable {
    public final MainActivity activity;

    public MainActivityRefreshRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        this.activity.refreshCategory(this.activity.currentCategory);
    }
}
