/*
 * Groups the views of a list row: the root layout, title, subtitle, date and count texts, and a
 * detail layout. All are final references set once in the constructor and read directly by
 * callers.
 */
package com.calvotro.daysmatter;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemViewHolder {
    public final RelativeLayout root;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView dateView;
    public final TextView countView;
    public final LinearLayout detailLayout;

    public ItemViewHolder(RelativeLayout root, TextView titleView, TextView subtitleView, TextView dateView, TextView countView, LinearLayout detailLayout) {
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.dateView = dateView;
        this.countView = countView;
        this.detailLayout = detailLayout;
    }

}
