/*
 * Holder pairing a root LinearLayout with its ViewPager; the constructor only stores both
 * references.
 */
package com.calvotro.daysmatter;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public final class PagerLayoutHolder2 {
    public final LinearLayout layout;
    public final ViewPager pager;

    public PagerLayoutHolder2(LinearLayout rootView, ViewPager viewPager) {
        this.layout = rootView;
        this.pager = viewPager;
    }
}
