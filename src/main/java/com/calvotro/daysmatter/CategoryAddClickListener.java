/*
 * Click handler that opens the editor in new-category mode, using the fragment's host activity as
 * the launching context for EditActivity.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.fragment.CategoryFragment;

public final class CategoryAddClickListener implements View.OnClickListener {
  public final CategoryFragment fragment;

  @Override
  public final void onClick(View view) {
    EditActivity.startNewCategory(this.fragment.getHostActivity());
  }

  public CategoryAddClickListener(CategoryFragment categoryFragment) {
    this.fragment = categoryFragment;
  }
}
