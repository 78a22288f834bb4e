package com.calvotro.daysmatter;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Base of the app's ViewPager adapters (ViewListPagerAdapter, NewsPagerAdapter, the state pager):
 * AndroidX's PagerAdapter, under the name its subclasses use.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
