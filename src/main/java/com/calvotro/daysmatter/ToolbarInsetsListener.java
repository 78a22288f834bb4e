/*
 * Pushes both toolbars down by the top system inset whenever window insets are applied, then
 * returns the insets with the system window part consumed.
 */
package com.calvotro.daysmatter;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.calvotro.daysmatter.ui.activity.EntryListActivity;

public class ToolbarInsetsListener implements OnInsetsListener {
    public final EntryListActivity activity;

    public ToolbarInsetsListener(EntryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View v, WindowInsetsWrapper insets) {
        int inset = insets.getTopInset();
        EntryListActivity.applyTopInset(activity, activity.toolbar, inset);
        EntryListActivity.applyTopInset(activity, activity.toolbarTrans, inset);
        // WindowInsets only exists from API 20, so older versions return null instead of wrapping
        // the raw object.
        return Build.VERSION.SDK_INT >= 20 ? new WindowInsetsWrapper(((WindowInsets) insets.rawInsets).consumeSystemWindowInsets()) : null;
    }

}
