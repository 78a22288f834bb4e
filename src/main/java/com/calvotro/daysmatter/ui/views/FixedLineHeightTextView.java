/*
 * TextView with a fixed 10dp line spacing, supplied through LineSpacingTextView's getLineSpacing
 * hook; each setText first passes its content through that class's buildSpannable.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.LineSpacingTextView;

public class FixedLineHeightTextView extends LineSpacingTextView {

    public FixedLineHeightTextView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getLineSpacing() {
        return ViewHelper.dp2px(10);
    }

    @Override
    public void setText(final CharSequence content, final TextView.BufferType bufferType) {
        // Overriding the two-argument setText also covers the single-argument
        // setText(CharSequence) path.
        super.setText(buildSpannable(content), bufferType);
    }
}
