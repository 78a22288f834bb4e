/*
 * Shows a caller-supplied list of ready-made views as the pages of a ViewPager, using each view
 * object as its page's key.
 */
package com.calvotro.clover_cloud.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Simple View Pager Adapter
 */
public class CSSimpleViewPagerAdapter extends PagerAdapter {
    public List<View> viewList;

    public CSSimpleViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than failing.
        return viewList != null ? viewList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view that is added to the container is returned as the page key, which lets
        // isViewFromObject match pages by reference.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public List<View> getViewList() {
        return viewList;
    }

    public CSSimpleViewPagerAdapter setViewList(List<View> viewList) {
        this.viewList = viewList;
        return this;
    }
}
