package com.calvotro.daysmatter;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.MainActivity;
import com.calvotro.daysmatter.ui.adapter.MainViewPagerAdapter;
import com.calvotro.daysmatter.ui.fragment.HomePageFragment;

public class MainDrawerChildClickListener implements ExpandableListView.OnChildClickListener {
    public final MainActivity activity;

    public MainDrawerChildClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        MainActivity mainActivity;
        // the last child is the "edit categories" entry
        if (childPosition == this.activity.categories.size() - 1) {
            AnalyticsLogger.logEvent("MainActivity", "drawer_category_edit", "edit");
            EditActivity.startCategoryList(this.activity);
            mainActivity = this.activity;
        } else {
            // Positions before the last one map straight onto categories.
            String categoryId = this.activity.categories.get(childPosition).getCategoryId();
            // The chosen category always goes into the fragment at index 0, while the pager moves
            // to group groupPosition.
            HomePageFragment homePageFragment = (HomePageFragment) ((MainViewPagerAdapter) this.activity.viewPager.getAdapter()).getItem(0);
            homePageFragment.setCurrentCategoryId(categoryId);
            ViewPager viewPager = this.activity.viewPager;
            // switch to the page without smooth scrolling
            viewPager.setCurrentItem(groupPosition, false);
            mainActivity = this.activity;
        }
        // close the drawer
        mainActivity.drawerLayout.closeDrawers();
        // True marks the click as handled.
        return true;
    }
}
