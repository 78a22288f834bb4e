/*
 * Supplies one DetailFragment per DateCardItem to a ViewPager through FragmentStatePagerAdapter,
 * which saves and restores the state of pages it drops. Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt after notifyDataSetChanged, which lets setDateCardList swap
 * in a new list. The fragment most recently built by getItem is kept in currentFragment.
 */
package com.calvotro.daysmatter.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.ui.fragment.BaseFragment;
import com.calvotro.daysmatter.ui.fragment.DetailFragment;

import java.util.List;

public class DetailViewPagerAdapter extends FragmentStatePagerAdapter{
    public List<DateCardItem> dateCardList;
    /**
     * getPositionById returns 0 while this is null. Otherwise indexOf gives -1 for an id not in
     * the list.
     */
    public List<Integer> idList;


    public DetailViewPagerAdapter(FragmentManager fragmentManager, List<DateCardItem> dateCardList) {
        super(fragmentManager);
        this.dateCardList = dateCardList ;
    }

    public List<DateCardItem> getDateCardList() {
        return dateCardList;
    }

    public void setDateCardList(List<DateCardItem> dateCardList) {
        this.dateCardList = dateCardList;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Holds the fragment last created by getItem. Because the pager also builds neighbouring pages
     * ahead, this need not be the page on screen.
     */
    public BaseFragment currentFragment;

    @Override
    public Fragment getItem(int position) {
        // An index past the end is clamped to the last item. For example, with 3 cards, position 5
        // becomes 2.
        if (dateCardList.size() <= position){
            position = dateCardList.size() - 1 ;
        }
        currentFragment = DetailFragment.newInstance(dateCardList.get(position), position);
        return currentFragment;
    }



    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getCount() {
        if (dateCardList == null) {
            return 0;
        }
        return dateCardList.size();
    }

    public int getPositionById(int date_id) {
        if (idList == null) return 0;
        return idList.indexOf(date_id);
    }

}
