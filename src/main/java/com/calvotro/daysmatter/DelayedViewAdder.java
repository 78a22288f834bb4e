/*
 * Adds an already measured view to a container while it is hidden, then posts a SnapshotRunnable
 * on that view, passing the renderer, view, container and key through unchanged.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.view.ViewGroup;

public final class DelayedViewAdder implements Runnable {
    public final ElementRenderer.ElementKey callback;
    public final ViewGroup container;
    public final ElementRenderer owner;
    public final View view;

    public DelayedViewAdder(ElementRenderer owner, View view, ViewGroup container, ElementRenderer.ElementKey callback) {
        this.owner = owner;
        this.view = view;
        this.container = container;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ElementRenderer owner = this.owner;
        View view = this.view;
        ViewGroup container = this.container;
        ElementRenderer.ElementKey callback = this.callback;
        view.setVisibility(8);
        // The width is fixed at the measured width and the height is WRAP_CONTENT (-2). The view
        // was set to GONE (8), so it takes no layout space once added.
        container.addView(view, new ViewGroup.LayoutParams(view.getMeasuredWidth(), -2));
        view.postDelayed(new SnapshotRunnable(owner, view, container, callback), 0L);
    }
}
