/*
 * A list row with the category footer layout and no data of its own; tapping it opens the date
 * calculator screen, which is why bindTo has nothing to set.
 */
package com.calvotro.daysmatter.models.recycler_items;

import android.view.View;

import com.calvotro.clover_app.adapter.CSCommonRVAdapter;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.ui.activity.DateCalculateActivity;

public class DateCalculateItem extends CSCommonRVAdapter.CSListItemModel {

    /**
     * The layout resource id also serves as the row's view type.
     */
    public final static int VIEW_TYPE = R.layout.item_category_footer;

    @Override
    public int getLayoutId() {
        return VIEW_TYPE;
    }

    public static class DateCalculateViewHolder extends CSCommonRVAdapter.CSCommonViewHolder<DateCalculateItem> {

        public DateCalculateViewHolder(View itemView) {
            super(itemView);

            ViewHelper.setOnClickListenerWithoutDuplicate(itemView, v -> DateCalculateActivity.start(v.getContext()));
        }

        @Override
        public void bindTo(DateCalculateItem data) {
        }
    }
}
