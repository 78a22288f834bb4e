/*
 * Handles a tap on a category row: it records the chosen category, refreshes the list highlight,
 * returns the result and closes the hosting activity.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.AdapterView;

import com.calvotro.daysmatter.ui.fragment.CategoryFragment;

public class CategoryItemClickListener implements AdapterView.OnItemClickListener
{
    public final CategoryFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A position at or beyond items.size() would make get throw, so such taps do nothing.
        if (position >= fragment.adapter.items.size())
        {
            return;
        }
        fragment.selectedId = fragment.adapter.items.get(position).getCategoryId();
        // The adapter keeps its own selected id, so that id must be set before
        // notifyDataSetChanged redraws the rows.
        fragment.adapter.selectedId = fragment.selectedId;
        fragment.adapter.notifyDataSetChanged();
        fragment.returnResult();
        // The fragment must be attached, because finish is called on getActivity().
        fragment.getActivity().finish();
    }

    public CategoryItemClickListener(final CategoryFragment fragment)
    {
        this.fragment = fragment;
    }
}
