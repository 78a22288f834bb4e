/*
 * Maps each animation frame's value onto the flip card's Y rotation at 90 degrees per unit, so a
 * value of 1 turns the card edge-on. The animator must produce Float values, or the cast throws.
 */
package com.calvotro.daysmatter;

import android.animation.ValueAnimator;

public class FlipRotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DateDetailFragment owner;

    public FlipRotationUpdateListener(DateDetailFragment dateDetailFragment) {
        this.owner = dateDetailFragment;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.owner.binding.cardView.setRotationY(90.0f * floatValue);
    }
}
