package com.calvotro.daysmatter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Posted by SelectableDateAdapter for each row it inflates: makes the second separator as tall as
 * the first one together with its vertical margins (height 10, margins 4 and 6 give 20), so the two
 * line up. Runs after layout params are set, once per inflated row.
 */
public class ViewAlignRunnable implements Runnable {
    public final SelectableDateAdapter adapter;
    public final View source;
    public final View target;

    public ViewAlignRunnable(SelectableDateAdapter adapter, View source, View target) {
        this.adapter = adapter;
        this.source = source;
        this.target = target;
    }

    @Override
    public void run() {
        ViewGroup.MarginLayoutParams sourceParams = (ViewGroup.MarginLayoutParams) source.getLayoutParams();
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        targetParams.height = sourceParams.height + sourceParams.topMargin + sourceParams.bottomMargin;
        target.setLayoutParams(targetParams);
    }
}
