/*
 * Text view that gives every line of its text one fixed height: the text size plus the spacing a
 * subclass returns. setCustomText wraps the text in a SpannableStringBuilder carrying one shared
 * LineHeightSpan. The layout then calls that span's chooseHeight for each line to reset the font
 * metrics.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;

public abstract class LineSpacingTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Built on the first buildSpannable call and then reused, so later changes to text size or
     * spacing don't change the line height.
     */
    public LineSpacingSpan spanCache;

    public abstract int getLineSpacing();

    @SuppressWarnings("ConstantConditions")
    public void setCustomText(final CharSequence charSequence) {
        // A null text is ignored and the current text stays.
        if (charSequence == null) return;
        setText(buildSpannable(charSequence));
    }

    @SuppressWarnings("WeakerAccess")
    public SpannableStringBuilder buildSpannable(final CharSequence charSequence) {
        if (spanCache == null) {
            spanCache = new LineSpacingSpan((int) getTextSize() + getLineSpacing());
        }
        SpannableStringBuilder ssb;
        // A SpannableStringBuilder argument is changed in place and returned, so the caller's
        // object gets the span too.
        if (charSequence instanceof SpannableStringBuilder) {
            ssb = (SpannableStringBuilder) charSequence;
        } else {
            ssb = new SpannableStringBuilder(charSequence);
        }
        ssb.setSpan(spanCache, 0, charSequence.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return ssb;
    }

    public LineSpacingTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public static class LineSpacingSpan implements LineHeightSpan {

        public final int lineHeight;

        public LineSpacingSpan(int lineHeight) {
            this.lineHeight = lineHeight;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v,
                Paint.FontMetricsInt fm) {
            int originHeight = fm.descent - fm.ascent;
            if (originHeight <= 0) {
                return;
            }

            // The height is split in the ratio of descent to ascent. Example: ascent -30 and
            // descent 10 with lineHeight 60 give ratio 1.5, so descent becomes 15 and ascent -45,
            // a 60px line.
            float ratio = 1.0f * lineHeight / originHeight;

            int more = Math.round(fm.descent * ratio);
            fm.descent = more;
            fm.ascent = more - lineHeight;
        }
    }

}
