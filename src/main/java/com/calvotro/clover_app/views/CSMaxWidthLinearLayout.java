/*
 * A LinearLayout that caps its measured width at boundedWidth pixels. The cap comes from the
 * BoundedView max_custom_width attribute, or is 500dp converted to pixels when that attribute is
 * absent. The cap is applied only in onMeasure, so setBoundedWidth takes effect at the next
 * measure pass.
 */
package com.calvotro.clover_app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvotro.clover_app.R;
import com.calvotro.daysmatter.AppHelper;

public class CSMaxWidthLinearLayout extends LinearLayout {

    /**
     * Width cap in pixels; zero or a negative value turns the cap off.
     */
    public int boundedWidth;

    public CSMaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedView);
        boundedWidth = a.getDimensionPixelSize(R.styleable.BoundedView_max_custom_width,
                AppHelper.dpToPxAlt(500));
        a.recycle();
    }

    public int getBoundedWidth() {
        return boundedWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adjust width as necessary
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The width is only ever narrowed. For example, an offer of 1200px with a 1000px cap
        // becomes 1000px in the same mode, while an offer of 800px passes through unchanged.
        if (boundedWidth > 0 && boundedWidth < measureWidth) {
            int measureMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(boundedWidth, measureMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBoundedWidth(int boundedWidth) {
        this.boundedWidth = boundedWidth;
    }
}
