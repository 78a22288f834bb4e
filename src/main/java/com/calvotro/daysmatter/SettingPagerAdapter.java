/*
 * Pages a fixed list of fragments: the count is the list size, and each position returns the
 * fragment at that index.
 */
package com.calvotro.daysmatter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class SettingPagerAdapter extends FragmentPagerAdapter {

    public List<BaseFragment> pages;


    public SettingPagerAdapter(FragmentManager fm, List<BaseFragment> listFragment){
        super(fm);
        // The list is kept as a reference, so changes to it change the pages, and getItem throws
        // for an index outside it.
        pages = listFragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public BaseFragment getItem(int position) {
        return pages.get(position);
    }
}
