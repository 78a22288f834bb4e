/*
 * On animation start, walks the target TransitionController's listeners only when the list exists
 * and the transition is not cancelled, checking each entry with Objects.requireNonNull, so a null
 * listener throws NullPointerException.
 */
package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.List;
import java.util.Objects;

public class StartAnimationListener extends AnimatorListenerAdapter {
    public final TransitionController target;

    public StartAnimationListener(TransitionController target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        List<IndicatorListener> list = target.listeners;
        if (list != null && !target.cancelled) {
            for (IndicatorListener item : list) {
                Objects.requireNonNull(item);
            }
        }
    }
}
