/*
 * Holds references to fifteen views of the history card layout as public final fields, with no
 * behaviour of its own. Each field is set once by the constructor and cannot be repointed
 * afterwards.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvotro.clover_app.views.CSMaxWidthFrameLayout;

/**
 * The views of the "on this day" history card page (layout fragment_history_card), looked up by
 * HistoryCardFragment.onCreateView.
 */
public final class HistoryCardBinding {
    public final FrameLayout root;
    public final ImageView buttonClose;
    public final TextView buttonShare;
    public final CardView card;
    public final ImageView imageHeader;
    public final ImageView imageHeaderDate;
    public final ConstraintLayout layoutButtons;
    public final ConstraintLayout layoutMain;
    public final View line;
    public final View lineHeader;
    public final TextView textContent;
    public final TextView textDate;
    public final TextView textTitle;
    public final TextView textYearsAgo;
    public final CSMaxWidthFrameLayout viewContent;

    /**
     * Arguments are positional and stored as given, with no lookup or null check. Several share a
     * type: five TextViews, the two header ImageViews, the two ConstraintLayouts, and line and
     * lineHeader. Passing two of these in swapped order still compiles and silently binds the
     * wrong views.
     */
    public HistoryCardBinding(FrameLayout root, ImageView buttonClose, TextView buttonShare, CardView card,
                              ImageView imageHeader, ImageView imageHeaderDate, ConstraintLayout layoutButtons,
                              ConstraintLayout layoutMain, View line, View lineHeader, TextView textContent,
                              TextView textDate, TextView textTitle, TextView textYearsAgo,
                              CSMaxWidthFrameLayout viewContent) {
        this.root = root;
        this.buttonClose = buttonClose;
        this.buttonShare = buttonShare;
        this.card = card;
        this.imageHeader = imageHeader;
        this.imageHeaderDate = imageHeaderDate;
        this.layoutButtons = layoutButtons;
        this.layoutMain = layoutMain;
        this.line = line;
        this.lineHeader = lineHeader;
        this.textContent = textContent;
        this.textDate = textDate;
        this.textTitle = textTitle;
        this.textYearsAgo = textYearsAgo;
        this.viewContent = viewContent;
    }
}
