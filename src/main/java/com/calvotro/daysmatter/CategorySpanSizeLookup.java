/*
 * Tells the grid how many spans each category row takes: rows using the category title layout take
 * 1 span and every other row takes 2.
 */
package com.calvotro.daysmatter;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calvotro.daysmatter.ui.fragment.CategoryDisplayFragment;

public class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final CategoryDisplayFragment fragment;

    public CategorySpanSizeLookup(CategoryDisplayFragment fr) {
        this.fragment = fr;
    }

    @Override
    public int getSpanSize(int position) {
        // Looks the row up by adapter position, so the adapter's item list must match what the
        // grid shows.
        int viewType = this.fragment.adapter.items.get(position).getItemViewType();
        return viewType == R.layout.list_category_title ? 1 : 2;
    }
}
