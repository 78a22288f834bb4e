/*
 * Each animation repeat advances the controller's segmentIndex by four, wrapped by its spec's
 * color count.
 */
package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class RepeatAnimationListener extends AnimatorListenerAdapter {
    public final IndicatorController target;

    public RepeatAnimationListener(IndicatorController target) {
        this.target = target;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        target.segmentIndex += 4;
        // With three colors, index 1 becomes 5 and then 5 % 3 = 2.
        target.segmentIndex %= target.indicatorSpec.colors.length;
    }
}
