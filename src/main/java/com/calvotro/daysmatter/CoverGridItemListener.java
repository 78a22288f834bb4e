/*
 * Reacts to a tap in the category cover grid: it hides the keyboard, then either starts an image
 * pick or records the tapped built-in cover on the fragment's category.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;
import com.calvotro.daysmatter.ui.views.ScalableGridView;

/** Grid item click: handles cover grid clicks (GridItem 参数). */
public final class CoverGridItemListener implements ScalableGridView.OnItemClickListener {

    public final EditCategoryFragment fragment;

    public CoverGridItemListener(EditCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(ScalableGridView.GridItem item) {
        EditCategoryFragment f = fragment;
        f.hideKeyboard();
        // An item of view type 4 starts an image pick with request code 2001, but only if
        // ensurePopupShown returns true; any other item's id becomes the category's default cover.
        if (item.getViewType() == 4) {
            if (DateCardUtils.ensurePopupShown(f.getHostActivity(), f.mGridCover)) {
                AppHelper.pickImage(f, 2001);
            }
        } else {
            f.category.setDefaultCover(item.getItemId());
        }
    }
}
