/*
 * A FrameLayout that caps its width at boundedWidth, which starts at 500dp in pixels rather than
 * coming from an XML attribute. onMeasure narrows the width spec to the cap, keeping its mode,
 * only when the cap is positive and smaller than the offered size.
 */
package com.calvotro.clover_cloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calvotro.daysmatter.AppHelper;

public class CSMaxWidthFrameLayout extends FrameLayout {
    public int boundedWidth = AppHelper.dpToPxAlt(500);

    public CSMaxWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getBoundedWidth() {
        return boundedWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (boundedWidth > 0 && boundedWidth < width) {
            int measureMode = View.MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(boundedWidth, measureMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A new value applies at the next measure pass.
     */
    public void setBoundedWidth(int boundedWidth) {
        this.boundedWidth = boundedWidth;
    }
}
