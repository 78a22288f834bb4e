package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.views.DragToAddLayout;

/**
 * Keeps the owning list fragment for DragToAddLayout drag callbacks; declares no overrides itself.
 */
public class DragAddListener implements DragToAddLayout.OnDragListener {

    public final DateCardListFragment owner;

    public DragAddListener(DateCardListFragment owner) {
        this.owner = owner;
    }
}
