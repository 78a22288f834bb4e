/*
 * Runnable that copies the drag view's current top into DragToAddLayout.minTop; getTop only
 * reflects the placed position once layout has run.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.views.DragToAddLayout;

public final class TopOffsetUpdater implements Runnable {
    public final DragToAddLayout layout;

    public TopOffsetUpdater(DragToAddLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.minTop = layout.dragView.getTop();
    }
}
