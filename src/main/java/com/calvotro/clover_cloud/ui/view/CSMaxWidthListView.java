/*
 * A ListView that caps how wide its content can be. When the measured width is larger than
 * boundedWidth, it adds equal extra padding on both sides of the padding captured at construction.
 * Otherwise it puts the base padding back.
 */
package com.calvotro.clover_cloud.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.ui.CSCloudHelper;

public class CSMaxWidthListView extends ListView {

    public int boundedWidth;
    public int basePaddingLeft;
    public int basePaddingRight;

    /**
     * With this constructor boundedWidth stays 0, so no cap applies until setBoundedWidth is
     * called.
     */
    public CSMaxWidthListView(Context context) {
        super(context);
    }

    /**
     * Returns the current cap in pixels; 0 means no cap applies.
     */
    public int getBoundedWidth() {
        return boundedWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 1200 with a cap of 1000 gives 100 extra pixels on each side.
        if (boundedWidth > 0 && boundedWidth < viewWidth) {
            int padding = (viewWidth - boundedWidth) / 2;
            setPadding(basePaddingLeft + padding, getPaddingTop(), basePaddingRight + padding,
                    getPaddingBottom());
        } else {
            // Restores the base padding, so padding left over from an earlier, wider measure does
            // not stay.
            setPadding(basePaddingLeft, getPaddingTop(), basePaddingRight, getPaddingBottom());
        }
        // Padding is set before the measure runs, so the children are measured inside the narrowed
        // area.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect on the next measure pass; the method does not request a layout itself.
     */
    public void setBoundedWidth(int width) {
        this.boundedWidth = width;
    }

    public CSMaxWidthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedView);
        // If the XML does not set max_custom_width, the cap defaults to 500 dp in pixels.
        boundedWidth = a.getDimensionPixelSize(R.styleable.BoundedView_max_custom_width, CSCloudHelper.dp2px(500));
        a.recycle();
        // The padding is captured after super has applied the XML padding, so it serves as the
        // base that onMeasure adds to.
        basePaddingLeft = getPaddingLeft();
        basePaddingRight = getPaddingRight();
    }
}
