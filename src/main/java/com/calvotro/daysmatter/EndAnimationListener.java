/*
 * When its animation ends, hides the target IndicatorController and then hands the controller's
 * view to the controller's result callback, in that order.
 */
package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class EndAnimationListener extends AnimatorListenerAdapter {
    public final IndicatorController target;

    public EndAnimationListener(IndicatorController target) {
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        target.hide();
        target.resultCallback.onResult(target.view);
    }
}
