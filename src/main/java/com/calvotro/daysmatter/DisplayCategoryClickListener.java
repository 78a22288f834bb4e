/*
 * Opens the entry list for one category when its row is tapped, passing the category's id and name
 * to that screen through intent extras.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.models.recycler_items.DisplayCategoryItem;
import com.calvotro.daysmatter.ui.activity.EntryListActivity;

public final class DisplayCategoryClickListener implements View.OnClickListener {
  public final DisplayCategoryItem.DisplayCategoryViewHolder holder;
  public final CategoryItem item;

  public DisplayCategoryClickListener(DisplayCategoryItem.DisplayCategoryViewHolder holder, CategoryItem item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    RecyclerView.ViewHolder viewHolder = holder;
    Context context = viewHolder.itemView.getContext();
    // Id and name are read from the item when the click happens, not when the listener is built.
    String categoryId = item.getCategoryId();
    String name = item.getName();
    Intent intent = new Intent(context, EntryListActivity.class);
    // Extra keys are matched exactly, so a reader must use this spelling, including the mixed-case
    // Id.
    intent.putExtra("ARG_CATEGORY_Id", categoryId);
    intent.putExtra("ARG_CATEGORY_NAME", name);
    context.startActivity(intent);
  }
}
