package com.calvotro.daysmatter;

import android.app.Activity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Holds a swipe-back activity and the layout that wraps its content. SwipeBackActivity inflates
 * the layout in onCreate and attaches it in onPostCreate.
 */
public final class SwipeBackHelper {
    public final Activity activity;
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }
}
