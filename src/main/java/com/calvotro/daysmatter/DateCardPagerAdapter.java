/*
 * Creates one DateDetailFragment per DateCardItem, passing the card as a parcelable argument under
 * "dateCardItem" and its position under "index". BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only
 * the current page's fragment resumed. Because getItemPosition always returns POSITION_NONE, each
 * notifyDataSetChanged (as in refreshItems) makes the pager discard its pages and rebuild them
 * from the current items.
 */
package com.calvotro.daysmatter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.os.Bundle;
import android.view.ViewGroup;

import com.calvotro.daysmatter.models.DateCardItem;

import java.util.List;

public class DateCardPagerAdapter extends FragmentStatePagerAdapter {

    public List<DateCardItem> items;
    /**
     * Holds the fragment most recently built by getItem. This is not necessarily the visible page,
     * because the pager also builds neighbouring pages ahead of time.
     */
    public VisibleBaseFragment currentFragment;

    public DateCardPagerAdapter(FragmentManager fm, List<DateCardItem> items) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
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
    public BaseFragment getItem(int position) {
        // A position past the end is clamped to the last item. For example, position 5 with 3
        // items loads item 2 and stores 2 as the index.
        if (items.size() <= position) {
            position = items.size() - 1;
        }
        DateCardItem model = items.get(position);
        DateCardItem item1 = model;
        DateDetailFragment fragment = new DateDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("dateCardItem", item1);
        bundle.putInt("index", position);
        fragment.setArguments(bundle);
        currentFragment = fragment;
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /** Rebuilds the pages from items after the list changed. */
    public void refreshItems() {
        notifyDataSetChanged();
    }

}
