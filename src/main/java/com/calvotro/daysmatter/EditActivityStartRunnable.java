package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.activity.EditActivity;

public final class EditActivityStartRunnable implements Runnable {
    public final DragAddListener listener;

    public EditActivityStartRunnable(DragAddListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        DragAddListener dragAddListener = this.listener;
        // The owner must still have a context when this runs, since it supplies both the context
        // and the category id.
        EditActivity.startEditEventInCategory(dragAddListener.owner.getContext(), dragAddListener.owner.categoryId, true);
    }
}
