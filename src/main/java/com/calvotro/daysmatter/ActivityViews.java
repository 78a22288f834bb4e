/*
 * Bundles an activity's views so code can reach them through one object: a root LinearLayout, a
 * ListView, a ProgressBar, five TextViews and a ConstraintLayout. Every field is public and final
 * and is set once by the constructor from its arguments, so the references never change after
 * construction, though the views themselves stay mutable.
 */
package com.calvotro.daysmatter;

import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ActivityViews {

    public final LinearLayout rootLayout;
    public final ListView listView;
    public final ProgressBar progressBar;
    public final TextView titleText;
    public final TextView dateText;
    public final TextView daysText;
    public final TextView unitText;
    public final TextView hintText;
    public final ConstraintLayout contentLayout;

    public ActivityViews(LinearLayout rootLayout, ListView listView, ProgressBar progressBar,
                         ViewStub hintStub, TextView titleText, TextView dateText,
                         TextView daysText, TextView unitText, TextView hintText,
                         ToolbarBinder toolbarBinder, ConstraintLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.dateText = dateText;
        this.daysText = daysText;
        this.unitText = unitText;
        this.hintText = hintText;
        this.contentLayout = contentLayout;
    }
}
