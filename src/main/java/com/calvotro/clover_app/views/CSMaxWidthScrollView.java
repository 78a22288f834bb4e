/*
 * Keeps a ScrollView no wider than boundedWidth by narrowing the width spec before ScrollView
 * measures; height and scrolling are left to ScrollView.
 */
package com.calvotro.clover_app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.helpers.DimenHelper;

/**
 * A ScrollView no wider than max_custom_width (500 dp when not given), like
 * CSMaxWidthFrameLayout (the video export screen's settings).
 */
public class CSMaxWidthScrollView extends ScrollView {
    /**
     * Pixels; a value of zero or less leaves the width spec untouched.
     */
    public int boundedWidth;

    public CSMaxWidthScrollView(Context context) {
        super(context);
        boundedWidth = DimenHelper.dp2px(500f);
    }

    public CSMaxWidthScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedView);
        boundedWidth = a.getDimensionPixelSize(R.styleable.BoundedView_max_custom_width, DimenHelper.dp2px(500f));
        // The TypedArray is recycled once its one value is read, as TypedArray requires.
        a.recycle();
    }

    public int getBoundedWidth() {
        return boundedWidth;
    }

    /**
     * No requestLayout follows, so the new cap shows only after the next measure pass.
     */
    public void setBoundedWidth(int boundedWidth) {
        this.boundedWidth = boundedWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (boundedWidth > 0 && boundedWidth < measureWidth) {
            // Only the size changes: with a cap of 750, an AT_MOST 1200 spec becomes AT_MOST 750,
            // so children are measured against 750.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(boundedWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
