/*
 * Keeps the detail activity's eventPosition equal to the selected pager page. While a swipe is in
 * progress, it shows a one-time presentation bubble on the fragment of the page being revealed.
 * onPageSelected writes the position that onPageScrolled compares against, so both callbacks share
 * that field. Changes in scroll state are ignored.
 */
package com.calvotro.daysmatter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calvotro.clover_app.helpers.presentation.CSPresentationManager;
import com.calvotro.daysmatter.ui.activity.DetailActivity;

public class DetailPageChangeListener implements ViewPager.OnPageChangeListener {
    public final DetailActivity activity;

    public DetailPageChangeListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int page = position;
        // When the pager reports a position past the end of the list, the page is clamped to the
        // last card. An empty list leaves the position unclamped.
        if (page >= this.activity.dateCardList.size() && this.activity.dateCardList.size() > 0) {
            page = this.activity.dateCardList.size() - 1;
        }
        if (positionOffset > 0.0f) {
            // while scrolling away from the current page, the target is the next one
            if (this.activity.eventPosition == page) {
                // Example: eventPosition 2, position 2 and offset 0.3 give page 3. If the user
                // drags back toward page 1, the position is 1, which differs from eventPosition,
                // so page stays 1.
                page++;
            }
            // instantiateItem returns the adapter's fragment for that page, so the bubble goes on
            // the page scrolling into view.
            DateDetailFragment dateDetailFragment = (DateDetailFragment) this.activity.pagerAdapter.instantiateItem(this.activity.layoutHolder.viewPager, page);
            if (!dateDetailFragment.bubbleShown) {
                String str = dateDetailFragment + " onPageScrolled";
                if (dateDetailFragment.binding != null) {
                    // The flag is set before the presentation is requested, so later scroll
                    // callbacks skip this fragment even if showPresentation returns null. It is
                    // only set once the fragment has a binding.
                    dateDetailFragment.bubbleShown = true;
                    View showPresentation = CSPresentationManager.INSTANCE.showPresentation(dateDetailFragment.binding.rootFrame, dateDetailFragment.pageKey, new FilterFunction(dateDetailFragment));
                    if (showPresentation != null) {
                        dateDetailFragment.adjustBubblePadding(showPresentation);
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.eventPosition = position;
    }
}
