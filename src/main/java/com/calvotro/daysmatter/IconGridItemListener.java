/*
 * Handles a tap in the category icon grid: it records the chosen icon id on the category and, on
 * the first pick only, expands the cover grid and scrolls to it.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;
import com.calvotro.daysmatter.ui.views.ScalableGridView;

/** Grid item click: selects icon from icon grid. */
public final class IconGridItemListener implements ScalableGridView.OnItemClickListener {

    public final EditCategoryFragment fragment;

    public IconGridItemListener(EditCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(ScalableGridView.GridItem item) {
        EditCategoryFragment f = fragment;
        f.hideKeyboard();
        f.category.setIcon(item.getItemId());
        // isModified limits the expansion to the first pick, and both the scroll container and the
        // cover grid must exist. The scroll runs 300 ms after expand() through postDelayed.
        if (!f.isModified && f.mScrollContainer != null && f.mGridCover != null) {
            f.isModified = true;
            ScalableGridView grid = f.mGridCover;
            grid.expand();
            f.mGridCover.postDelayed(new ScrollToCoverRunnable(f), 300L);
        }
    }
}
