/*
 * Bundles an app bar behavior, its coordinator layout, the app bar, a target view and an offset,
 * so that a later view event can replay one call to the behavior's Oooo0o0 with those same values.
 */
package com.calvotro.daysmatter;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarScrollCommand implements ViewEventHandler {

    public AppBarScrollCommand(AppBarLayout.BaseBehavior behavior, CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view1, int i) {
        this.behavior = behavior;
        this.parent = coordinatorLayout;
        this.appBar = appBarLayout;
        this.target = view1;
        this.offset = i;
    }

    public final AppBarLayout.BaseBehavior behavior;
    public final CoordinatorLayout parent;
    public final AppBarLayout appBar;
    public final View target;
    public final int offset;

    @Override
    public boolean onViewEvent(View view, ViewEventHandler.ViewEvent event) {
        // A new two-element zero array is built for each event, so nothing written into it carries
        // over between calls. Returning true reports the event as handled.
        behavior.Oooo0o0(parent, appBar, target, offset, new int[]{0,0});
        return true;
    }
}
