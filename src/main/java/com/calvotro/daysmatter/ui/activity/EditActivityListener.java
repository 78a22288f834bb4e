package com.calvotro.daysmatter.ui.activity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * EditActivity's swipe listener: an edge touch on the event page asks the EditFragment for its
 * save dialog, which turns the activity's swipe gesture off while it shows
 * (EditActivityFragmentListener carries this listener to the fragment and the dismiss listener).
 */
public abstract class EditActivityListener implements SwipeBackLayout.SwipeListener {
    public final EditActivity swipeBackActivity;

    public EditActivityListener(EditActivity swipeBackActivity) {
        this.swipeBackActivity = swipeBackActivity;
    }
}
