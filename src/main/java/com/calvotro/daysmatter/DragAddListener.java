package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.views.DragToAddLayout;

/**
 * Keeps the owning list fragment for DragToAddLayout drag callbacks. A drag past the threshold
 * opens the editor for the owner's category, posted so the drag callback returns first.
 */
public class DragAddListener implements DragToAddLayout.OnDragListener {

    public final DateCardListFragment owner;

    public DragAddListener(DateCardListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDragChecked() {
        owner.getView().postDelayed(new EditActivityStartRunnable(this), 0L);
    }

    @Override
    public void onStartDrag(boolean isActive) {
    }
}
