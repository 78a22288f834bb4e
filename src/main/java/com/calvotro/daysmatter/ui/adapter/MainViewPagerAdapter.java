/*
 * Gives a pager its fragments straight from the list passed to the constructor, with a title for
 * each position from a fixed array. The static icon arrays, one for normal and one for selected
 * state, are index-parallel with tabTitles, and the adapter itself never reads them.
 */
package com.calvotro.daysmatter.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvotro.daysmatter.R;

import java.util.List;

public class MainViewPagerAdapter extends FragmentPagerAdapter {


    public static int[] tabIconIds = new int[]{R.drawable.tab_icon_home,
            R.drawable.tab_icon_history,
            R.drawable.tab_icon_calculator,
            R.drawable.tab_icon_city,
            R.drawable.tab_icon_more
    };
    public static int[] tabSelectedIconIds = new int[]{R.drawable.tab_icon_home_selected,
            R.drawable.tab_icon_history_selected,
            R.drawable.tab_icon_calculator_selected,
            R.drawable.tab_icon_city_selected,
            R.drawable.tab_icon_more_selected
    };
    /**
     * Fixed English titles. Positions past the fifth have no entry, so the fragment list must have
     * at most five fragments.
     */
    public String[] tabTitles = new String[]{"Home", "History", "Calculate", "iCity","More"};
    public List<? extends Fragment> fragments;


    public MainViewPagerAdapter(FragmentManager fragmentManager,
                                List<? extends Fragment> mFragments) {
        super(fragmentManager);
        this.fragments = mFragments;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list alone, not the title or icon arrays.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
