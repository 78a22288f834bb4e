/*
 * Forwards each float from the animator to FadingPopupWindow.setDimAlpha for its popup; dismiss
 * attaches it to the fade-out from dimAmount to zero.
 */
package com.calvotro.daysmatter;

import android.animation.ValueAnimator;

public class DimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FadingPopupWindow popup;

    public DimUpdateListener(FadingPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        FadingPopupWindow.setDimAlpha(this.popup, value);
    }
}
