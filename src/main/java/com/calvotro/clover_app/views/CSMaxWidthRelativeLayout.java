/*
 * A RelativeLayout that caps its measured width at a pixel bound and passes the capped spec on to
 * RelativeLayout, so its children lay out inside that width. The bound defaults to 500 dp
 * converted by DimenHelper.dp2px, and can be replaced by the max_custom_width attribute or by
 * setBoundedWidth.
 */
package com.calvotro.clover_app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.helpers.DimenHelper;

public class CSMaxWidthRelativeLayout extends RelativeLayout {
    /**
     * Upper width limit in pixels; zero or a negative value turns the cap off.
     */
    public int boundedWidth;

    public CSMaxWidthRelativeLayout(Context context) {
        super(context);
        boundedWidth = DimenHelper.dp2px(500f);
    }

    public int getBoundedWidth() {
        return boundedWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int awidth = MeasureSpec.getSize(widthMeasureSpec);
        // The spec shrinks only when the bound is smaller than the offered size, and the original
        // mode is kept. With 1080 offered and a bound of 1000 the spec becomes 1000, while 800
        // offered is passed through unchanged.
        if (boundedWidth > 0 && boundedWidth < awidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(boundedWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBoundedWidth(int boundedWidth) {
        // The new bound applies at the next measure pass.
        this.boundedWidth = boundedWidth;
    }

    public CSMaxWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedView);
        // Without the attribute the bound is 500 dp converted to pixels, as with the one-argument
        // constructor.
        boundedWidth = a.getDimensionPixelSize(R.styleable.BoundedView_max_custom_width, DimenHelper.dp2px(500f));
        a.recycle();
    }
}
