/*
 * Hides the fragment's cover image once the list scrolls past it. On each scroll callback it reads
 * the top of the first visible child and compares it with the cover's measured height.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.AbsListView;

import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;

public class CoverScrollListener implements AbsListView.OnScrollListener {
    public final UserSignedFragment fragment;

    public CoverScrollListener(UserSignedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int scrollY;
        View c = view.getChildAt(0);
        // With no child views, as in an empty list, the offset counts as 0, so the cover shows
        // whenever firstVisibleItem is 0 or less.
        if (c == null) {
            scrollY = 0;
        } else {
            scrollY = c.getTop();
        }

        int cover = fragment.mImageCover.getMeasuredHeight();
        // For example, a 300-pixel cover stays visible until the first child's top falls below
        // -306.
        boolean showCover = firstVisibleItem <= 0 && scrollY >= -cover - 6;
        fragment.mImageCover.setVisibility(showCover ? View.VISIBLE : View.INVISIBLE);
    }
}
