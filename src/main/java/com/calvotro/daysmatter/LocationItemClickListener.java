/*
 * Forwards a click on a location history row to the item's own listener, passing the item's title.
 * If the item has no listener, the click is ignored.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.models.recycler_items.LocationHistoryItem;

public final class LocationItemClickListener implements View.OnClickListener {
    public final LocationHistoryItem item;

    public LocationItemClickListener(LocationHistoryItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (item.getOnItemClickListener() != null) {
            item.getOnItemClickListener().onLocationClick(item.getTitle());
        }
    }
}
