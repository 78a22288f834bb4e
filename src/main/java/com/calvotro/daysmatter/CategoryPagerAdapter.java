/*
 * Serves a fixed list of fragments as pages, each titled by its position in a five-entry title
 * array. The static selectedIcons and unselectedIcons arrays hold resource ids that line up index
 * for index with those titles.
 */
package com.calvotro.daysmatter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import java.util.List;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    public List<VisibleBaseFragment> items;
    public String[] titles = new String[]{"Home", "History", "Calculate", "iCity", "More"};

    public CategoryPagerAdapter(FragmentManager fm, List<VisibleBaseFragment> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by page position directly, so the fragment list must stay in the same
        // order as the five titles.
        return titles[position];
    }

    @Override
    public BaseFragment getItem(int position) {
        return items.get(position);
    }

    public static int selectedIcons[] = {
            2131231361,
            2131231357,
            2131231359,
            2131231365,
            2131231363
    };
    public static int unselectedIcons[] = {
            2131231362,
            2131231358,
            2131231360,
            2131231366,
            2131231364
    };

}
