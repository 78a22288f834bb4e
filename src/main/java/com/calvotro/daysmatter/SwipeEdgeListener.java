package com.calvotro.daysmatter;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * When a swipe starts at the edge, the activity is made translucent so the screen below shows
 * while its content is dragged away.
 */
public final class SwipeEdgeListener implements SwipeBackLayout.SwipeListener {
    public final SwipeBackHelper helper;

    public SwipeEdgeListener(SwipeBackHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onScrollStateChange(int state, float scrollPercent) {
    }

    @Override
    public final void onEdgeTouch(int edgeFlag) {
        this.helper.activity.setTranslucent(true);
    }

    @Override
    public final void onScrollOverThreshold() {
    }
}
