/*
 * Serves a fixed list of already-built views as ViewPager pages. Each page's key object is the
 * view itself, which isViewFromObject matches by identity. A null list reports zero pages.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends BasePagerAdapter {

    public List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // Returns the view itself as the page key, so the identity check in isViewFromObject
        // matches it.
        view = views.get(position);
        container.addView(view);
        return view;
    }
}
