package com.calvotro.clover_app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows as many whole lines as its height holds and ends the last one with an
 * ellipsis. The line count is worked out at the first layout after setCalculatedLines(false) (the
 * news pages call it when a page is bound again). Written from its callers (NewsPagerAdapter,
 * CSSimpleViewPagerAdapter) and the cs_idaily_content layout.
 */
public class CSDynamicLineTextView extends TextView {

    private boolean calculatedLines;

    public CSDynamicLineTextView(Context context) {
        super(context);
    }

    public CSDynamicLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSDynamicLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** false: fit the line count to the height again at the next layout. */
    public void setCalculatedLines(boolean calculatedLines) {
        this.calculatedLines = calculatedLines;
        if (!calculatedLines) {
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int lineHeight = getLineHeight();
        if (calculatedLines || lineHeight <= 0) {
            return;
        }
        calculatedLines = true;
        int lines = (getHeight() - getPaddingTop() - getPaddingBottom()) / lineHeight;
        if (lines > 0 && getMaxLines() != lines) {
            setEllipsize(TextUtils.TruncateAt.END);
            setMaxLines(lines);
        }
    }
}
