/*
 * Handles taps on the category cover grid by cell view type. Type 3 opens the screen for creating
 * a new category. Type 0 opens the entry list for that category, passing the cell's id and title
 * as extras. Any other type does nothing. The holder's item view supplies the context for both
 * paths.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.Intent;

import com.calvotro.daysmatter.models.recycler_items.CategoryCoverGridItem;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.activity.EntryListActivity;
import com.calvotro.daysmatter.ui.views.ScalableGridView;

public final class CategoryCoverClickListener implements ScalableGridView.OnItemClickListener {
	public final CategoryCoverGridItem.CategoryCoverGridViewHolder holder;

	public CategoryCoverClickListener(CategoryCoverGridItem.CategoryCoverGridViewHolder holder) {
		super();
		this.holder = holder;
	}

	@Override public final void onItemClick(ScalableGridView.GridItem item) {

		switch (item.getViewType()) {
			case 3:
				EditActivity.startNewCategory(holder.itemView.getContext());
				break;
			case 0:
				Context context = holder.itemView.getContext();
				Intent intent = new Intent(context, EntryListActivity.class);
				intent.putExtra("ARG_CATEGORY_Id", item.getItemId());
				intent.putExtra("ARG_CATEGORY_NAME", item.getTitle());
				context.startActivity(intent);
				break;
		}
	}
}
