/*
 * Forwards a close tap on a location history row to the item's listener, and does nothing when no
 * listener is set.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.models.recycler_items.LocationHistoryItem;

public final class LocationHistoryCloseListener implements View.OnClickListener {
  public final LocationHistoryItem item;

  public LocationHistoryCloseListener(LocationHistoryItem item) {
    this.item = item;
  }

  @Override
  public void onClick(View view) {
    LocationHistoryItem item = this.item;
    if (item.getOnItemClickListener() != null) {
      item.getOnItemClickListener().onCloseClick();
    }
  }
}
