package com.calvotro.daysmatter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvotro.daysmatter.models.recycler_items.CategoryPageBottomSplitItem;
import com.calvotro.daysmatter.ui.activity.MilestoneActivity;

/**
 * Opens the milestone screen from the milestone row of the category page, using the row view's
 * context. The clicked view argument is not used.
 */
public final class MilestoneClickListener implements View.OnClickListener {
  public final CategoryPageBottomSplitItem.BottomSplitViewHolder holder;

  public MilestoneClickListener(CategoryPageBottomSplitItem.BottomSplitViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    Context context = holder.itemView.getContext();
    context.startActivity(new Intent(context, MilestoneActivity.class));
  }
}
