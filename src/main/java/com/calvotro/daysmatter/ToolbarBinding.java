/*
 * Wraps an included toolbar whose root view is itself the Toolbar, so both fields hold the same
 * object.
 */
package com.calvotro.daysmatter;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

/**
 * Binding of the included toolbar layout (layout/toolbar.xml): the root is the Toolbar itself.
 */
public final class ToolbarBinding {
    public final Toolbar rootView;
    public final Toolbar toolbar;

    private ToolbarBinding(Toolbar rootView, Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    public Toolbar getRoot() {
        return rootView;
    }

    public static ToolbarBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A view that is not a Toolbar makes the cast throw ClassCastException rather than return
        // a binding.
        Toolbar toolbar = (Toolbar) rootView;
        return new ToolbarBinding(toolbar, toolbar);
    }
}
