/*
 * ConstraintLayout whose height is its measured width times ratio, 1.25 by default.
 */
package com.calvotro.daysmatter.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class FixedRatioLayout extends ConstraintLayout {

    /**
     * Height over width: at the default, a 400px width gives (int)(400 × 1.25) = 500px of height.
     */
    public float ratio = 1.25F;

    public FixedRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRatio() {
        return ratio;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The derived height is exact, whatever the parent's height mode. A ratio of 0 passes the
        // height spec through unchanged.
        super.onMeasure(
                widthMeasureSpec,
                ratio != 0F ? View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) * ratio), View.MeasureSpec.EXACTLY)
                        : heightMeasureSpec
        );
    }

    public FixedRatioLayout setRatio(float ratio) {
        // The new ratio takes effect on the next measure, because no relayout is requested here.
        this.ratio = ratio;
        return this;
    }
}
