/*
 * Runnable that performs a click on the first child view of the fragment's type RecyclerView. It
 * does nothing when that list has no child at index 0.
 */
package com.calvotro.daysmatter;

public final class ClickFirstChildRunnable implements Runnable {
    public final ShareTemplateFragment host;

    public ClickFirstChildRunnable(ShareTemplateFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final void run() {
        ShareTemplateFragment fragment = this.host;
        if (fragment.getRecyclerType().getChildAt(0) != null) {
            fragment.getRecyclerType().getChildAt(0).performClick();
        }

    }
}
