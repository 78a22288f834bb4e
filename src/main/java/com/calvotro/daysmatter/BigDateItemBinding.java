/*
 * Holds a big date row's views in public final fields, each set once by the constructor and never
 * changed after.
 */
package com.calvotro.daysmatter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one big date row (layout item_big_day), looked up by BigDateModel.ViewHolder.
 */
public final class BigDateItemBinding {
    public final RelativeLayout root;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView dateView;
    public final TextView countView;
    public final LinearLayout detailLayout;

    /**
     * The constructor does no lookup and no null check: the views the caller passes, nulls
     * included, are stored exactly as given.
     */
    public BigDateItemBinding(RelativeLayout root, TextView titleView, TextView subtitleView,
                              TextView dateView, TextView countView, LinearLayout detailLayout) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dateView = dateView;
        this.countView = countView;
        this.detailLayout = detailLayout;
    }
}
