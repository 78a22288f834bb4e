/*
 * Handles a tap on a drawer group. It jumps the main pager to the page with the group's index,
 * tells the activity which category was selected, and closes the drawer.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.viewpager.widget.ViewPager;

import com.calvotro.daysmatter.ui.activity.MainActivity;

public class MainDrawerGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final MainActivity activity;

    public MainDrawerGroupClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        ViewPager viewPager = this.activity.viewPager;
        // switch to the page without smooth scrolling
        viewPager.setCurrentItem(groupPosition, false);
        // The group position also serves as the pager page index, so groups and pages must stay in
        // the same order.
        this.activity.onCategorySelected(groupPosition);
        // close the drawer
        this.activity.drawerLayout.closeDrawers();
        // Returning true marks the click as handled, so the list does not expand or collapse the
        // group.
        return true;
    }
}
