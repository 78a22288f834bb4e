/*
 * Runs when a dialog is dismissed and turns the swipe-back gesture back on for the activity
 * reached through the delete callback.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public final EditFragment.DeleteCallback callback;

    public DismissCallbackListener(EditFragment.DeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        EditFragment.DeleteCallback deleteCallback = this.callback;
        // A null callback skips the work. A non-null one must be an EditActivityFragmentListener,
        // or the cast throws ClassCastException.
        if (deleteCallback != null) {
            ((EditActivityFragmentListener) deleteCallback).activity.swipeBackActivity.setGestureEnabled(true);
        }
    }
}
