/*
 * Models a header row holding one title string, which LocationHeaderViewHolder writes into the
 * name text view when bound.
 */
package com.calvotro.daysmatter.models.recycler_items;

import android.view.View;

import com.calvotro.daysmatter.ItemAdapter;
import com.calvotro.daysmatter.R;

public class LocationHeaderItem extends ItemAdapter.ListItem {
    public static final int VIEW_TYPE = 2131558620;
    private String title;

    /**
     * The title stays null until setTitle, which returns this for chaining, supplies one.
     */
    public LocationHeaderItem() {

    }

    public LocationHeaderItem(String title) {

        this.title = title;
    }

    @Override
    public int getLayoutId() {

        return VIEW_TYPE;
    }

    public String getTitle() {

        return title;
    }

    public LocationHeaderItem setTitle(String title) {

        this.title = title;
        return this;
    }

    /**
     * An implementation of {@link ItemAdapter.ItemViewHolder} for LocationHeaderItem.
     */
    public static class LocationHeaderViewHolder extends ItemAdapter.ItemViewHolder<LocationHeaderItem> {

        public LocationHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindTo(LocationHeaderItem item) {

            // Uses the same text view ID as the category rows.
            setText(R.id.textView_category_name, item.getTitle());
        }
    }
}
