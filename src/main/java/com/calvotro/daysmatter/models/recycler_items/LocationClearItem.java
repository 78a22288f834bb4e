/*
 * Models a row that carries a caller-supplied click listener, set by the constructor or the
 * chained setter. LocationClearViewHolder installs that listener on the whole row at each bind.
 */
package com.calvotro.daysmatter.models.recycler_items;

import android.view.View;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.ItemAdapter;

/**
 * LocationClearItem object with an onClickListener.
 */
public class LocationClearItem extends ItemAdapter.ListItem {

    public static final int VIEW_TYPE = 2131558619;
    private View.OnClickListener mOnClickListener;

    /**
     * Leaves the listener null until setOnClickListener is called.
     */
    public LocationClearItem() {

    }

    public LocationClearItem(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public int getLayoutId() {
        return VIEW_TYPE;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }


    public LocationClearItem setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
        return this;
    }

    /**
     * An implementation of {@link ItemAdapter.ItemViewHolder} for LocationClearItem.
     */
    public static class LocationClearViewHolder extends ItemAdapter.ItemViewHolder<LocationClearItem> {

        public LocationClearViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void bindTo(LocationClearItem item) {

            // Registering again on every bind makes the row follow the listener of the item
            // currently bound, not an earlier one.
            ViewHelper.setOnClickListenerWithoutDuplicate(itemView, item.getOnClickListener());
        }
    }
}
