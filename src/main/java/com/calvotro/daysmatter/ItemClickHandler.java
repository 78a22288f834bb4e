/*
 * Click listener bound to one ShareImageItem. It reads the item's listener at click time and
 * forwards the view and the item's id, doing nothing when no listener is set.
 */
package com.calvotro.daysmatter;

import android.view.View;

public final class ItemClickHandler implements View.OnClickListener {
    public final ShareImageItem item;

    @Override
    public final void onClick(View view) {
        ShareImageItem.ItemClickListener listener = item.clickListener;
        if (listener != null) {
            listener.onItemClick(view, item.id, item);
        }
    }

    public ItemClickHandler(ShareImageItem item) {
        this.item = item;
    }
}
