/*
 * Holds the root ConstraintLayout and the ViewPager of a paged screen as final fields, set once by
 * the constructor.
 */
package com.calvotro.daysmatter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

public final class PagerLayoutHolder {
  public final ConstraintLayout rootLayout;
  public final ViewPager viewPager;

  public PagerLayoutHolder(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ToolbarBinder toolbar, ViewPager pager) {
    this.rootLayout = constraintLayout;
    this.viewPager = pager;
  }
}
