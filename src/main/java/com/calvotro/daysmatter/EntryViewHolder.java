/*
 * Bundles the views of one entry cell as final references: the frame, background image, title,
 * date and count texts, a label text, a max-width container, and a label's icon, container,
 * divider and text.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvotro.clover_app.views.CSMaxWidthFrameLayout;

public final class EntryViewHolder {
    public final FrameLayout frame;
    public final ImageView image;
    public final TextView title;
    public final ImageView icon;
    public final ConstraintLayout content;
    public final View divider;
    public final TextView subtitle;
    public final TextView dateText;
    public final TextView countText;
    public final TextView labelText;
    public final CSMaxWidthFrameLayout container;

    /**
     * Arguments map by position: labelIcon becomes icon, labelContainer becomes content,
     * labelDivider becomes divider, and labelTextView becomes subtitle. Swapping arguments of the
     * same type still compiles but binds the wrong views.
     */
    public EntryViewHolder(FrameLayout frame, ImageView image, TextView title, CardView cardView, ImageView weatherIcon, ImageView labelIcon, ConstraintLayout weatherIconContainer, ConstraintLayout labelContainer, View weatherDivider, View labelDivider, TextView labelTextView, TextView dateText, TextView countText, TextView labelText, CSMaxWidthFrameLayout container) {
        this.frame = frame;
        this.image = image;
        this.title = title;
        this.icon = labelIcon;
        this.content = labelContainer;
        this.divider = labelDivider;
        this.subtitle = labelTextView;
        this.dateText = dateText;
        this.countText = countText;
        this.labelText = labelText;
        this.container = container;
    }

}
