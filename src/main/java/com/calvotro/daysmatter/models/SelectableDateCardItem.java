/*
 * Extends DateCardItem with a selection flag whose setter returns the item, so calls can be
 * chained.
 */
package com.calvotro.daysmatter.models;

public class SelectableDateCardItem extends DateCardItem
{
  private boolean isSelected;

  public boolean isSelected()
  {
    return isSelected;
  }

  public SelectableDateCardItem setSelected(boolean selected)
  {
    isSelected = selected;
    return this;
  }
}
