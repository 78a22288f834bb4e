/*
 * Handles clicks on the category page's bottom item by opening the user guide screen. It uses the
 * context of the view holder's item view, so the holder must already be attached to a row view.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.models.recycler_items.CategoryPageBottomItem;
import com.calvotro.daysmatter.ui.activity.UserGuideActivity;

public final class BottomClickListener implements View.OnClickListener {
    public final CategoryPageBottomItem.BottomViewHolder holder;

    public BottomClickListener(CategoryPageBottomItem.BottomViewHolder bottomViewHolder) {
        this.holder = bottomViewHolder;
    }

    @Override
    public final void onClick(View view) {
        UserGuideActivity.launch(this.holder.itemView.getContext());
    }
}
