/*
 * On animation end, finishes the TransitionController through its static finish call with both
 * flags false, then calls onEnd on every registered IndicatorListener unless the controller has no
 * listener list or was cancelled.
 */
package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.List;

public class EndAnimationNotifier extends AnimatorListenerAdapter {
    public final TransitionController target;

    public EndAnimationNotifier(TransitionController target) {
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        TransitionController.finish(target, false, false);
        List<IndicatorListener> list = target.listeners;

        if (list != null && !target.cancelled) {
            for (IndicatorListener listener : list) {
                listener.onEnd(target);
            }
        }
    }
}
