/*
 * Keeps the guide activity's bottom button in step with the pager. Each newly selected page index
 * is passed to setupButton together with that button, and scroll events are ignored.
 */
package com.calvotro.daysmatter;

import androidx.viewpager2.widget.ViewPager2;

public class PagerPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final BaseUserGuideActivity owner;

    public PagerPageChangeListener(BaseUserGuideActivity baseUserGuideActivity) {
        this.owner = baseUserGuideActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        this.owner.setupButton(position, this.owner.bottomButton);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
