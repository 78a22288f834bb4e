/*
 * Uses the top system-window inset from window insets as status-bar padding on both the solid and
 * the transparent toolbar. It then returns the insets with their system window part consumed.
 */
package com.calvotro.daysmatter;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.calvotro.daysmatter.ui.activity.EntryListActivity;

public class EntryListInsetsListener implements OnApplyWindowInsetsListener {
    public final EntryListActivity activity;

    public EntryListInsetsListener(EntryListActivity entryListActivity) {
        this.activity = entryListActivity;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        // Example: a 24dp status bar at 3x density gives a topInset of 72 pixels for both
        // toolbars.
        int topInset = insetsCompat.getSystemWindowInsetTop();
        EntryListActivity.applyStatusBarPadding(this.activity, this.activity.toolbar, topInset);
        EntryListActivity.applyStatusBarPadding(this.activity, this.activity.toolbarTrans, topInset);
        return insetsCompat.consumeSystemWindowInsets();
    }
}
