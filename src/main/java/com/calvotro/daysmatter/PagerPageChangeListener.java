package com.calvotro.daysmatter;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Acts only on page selection; scroll progress and scroll-state changes are ignored.
 */
public class PagerPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final BaseUserGuideActivity owner;

    public PagerPageChangeListener(BaseUserGuideActivity baseUserGuideActivity) {
        this.owner = baseUserGuideActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        // The bottom button is reconfigured for the newly selected page index.
        this.owner.setupButton(i, this.owner.bottomButton);
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }
}
