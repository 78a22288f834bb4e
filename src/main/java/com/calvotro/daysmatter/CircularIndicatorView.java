/*
 * Builds a circular progress indicator view whose size, inset and direction come from the Material
 * CircularProgressIndicator attributes. The constructor first lets the base class set up, then
 * runs the theme checks, then reads the styled attributes with Material's medium circular
 * dimensions as fallbacks, and stores the results in public fields.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R.attr;
import com.google.android.material.R.dimen;
import com.google.android.material.R.styleable;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class CircularIndicatorView extends ProgressIndicatorBase {
    /**
     * Raw value of indicatorDirectionCircular, or 0 when the attribute is not set.
     */
    public int indicatorDirection;
    public int indicatorInset;
    public int indicatorSize;

    public CircularIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs, attr.circularProgressIndicatorStyle, CircularProgressIndicator.DEF_STYLE_RES);
        Resources resources = context.getResources();
        // These medium dimensions are passed as the defaults to getDimensionPixelSizeOrDefault for
        // indicatorSize and indicatorInset.
        int defaultSize =
                resources.getDimensionPixelSize(dimen.mtrl_progress_circular_size_medium);
        int defaultInset =
                resources.getDimensionPixelSize(dimen.mtrl_progress_circular_inset_medium);

        // Uses the same default style attribute and style resource as the super call and
        // obtainStyledAttributes below, so the checks and the reads resolve against one style.
        ThemeValidator.checkCompatibleTheme(
                context,
                attrs,
                attr.circularProgressIndicatorStyle,
                CircularProgressIndicator.DEF_STYLE_RES);
        ThemeValidator.checkTextAppearance(
                context,
                attrs,
                styleable.CircularProgressIndicator,
                attr.circularProgressIndicatorStyle,
                CircularProgressIndicator.DEF_STYLE_RES,
                new int[0]);
        TypedArray attributes =
                context.obtainStyledAttributes(
                        attrs,
                        styleable.CircularProgressIndicator,
                        attr.circularProgressIndicatorStyle,
                        CircularProgressIndicator.DEF_STYLE_RES);

        // The size is at least twice minSize, which the base constructor has already set by this
        // point; e.g. minSize 10 and a styled size of 16 give 20.
        this.indicatorSize =
                Math.max(
                        Preconditions.getDimensionPixelSizeOrDefault(
                                context,
                                attributes,
                                styleable.CircularProgressIndicator_indicatorSize,
                                defaultSize),
                        this.minSize * 2);
        this.indicatorInset =
                Preconditions.getDimensionPixelSizeOrDefault(
                        context,
                        attributes,
                        styleable.CircularProgressIndicator_indicatorInset,
                        defaultInset);
        this.indicatorDirection =
                attributes.getInt(
                        styleable.CircularProgressIndicator_indicatorDirectionCircular,
                        0);
        // Recycles the TypedArray once all three values are read, so no attribute reads may follow
        // this call.
        attributes.recycle();
    }
}
