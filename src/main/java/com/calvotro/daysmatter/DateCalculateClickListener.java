/*
 * Click handler for the bottom split row of the category page; it opens the date calculation
 * screen using the context of the holder's item view.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvotro.daysmatter.models.recycler_items.CategoryPageBottomSplitItem;
import com.calvotro.daysmatter.ui.activity.DateCalculateActivity;

public final class DateCalculateClickListener implements View.OnClickListener {
  public final CategoryPageBottomSplitItem.BottomSplitViewHolder holder;

  public DateCalculateClickListener(CategoryPageBottomSplitItem.BottomSplitViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    Context context = holder.itemView.getContext();
    // The intent carries no extras.
    context.startActivity(new Intent(context, DateCalculateActivity.class));
  }
}
