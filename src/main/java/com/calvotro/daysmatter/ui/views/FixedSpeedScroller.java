package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.widget.Scroller;

/**
 * The welcome pager's scroller (WelcomeActivity sets it on its ViewPager): every page change
 * scrolls over the same fixed time, however far the finger left it.
 */
public class FixedSpeedScroller extends Scroller {
    private static final int DURATION = 600;

    public FixedSpeedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
