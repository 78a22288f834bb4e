/*
 * Turns the fragment's cardView about its vertical axis, from edge-on back to facing forward, as
 * the animator's value advances.
 */
package com.calvotro.daysmatter;

import android.animation.ValueAnimator;

public class CardFlipBackUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final DateDetailFragment fragment;

    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The animator must produce Float values, or this cast throws.
        float fraction = ((Float) animation.getAnimatedValue()).floatValue();
        // Rotation is 270 + 90·fraction, e.g. 0 gives 270 (edge-on) and 1 gives 360 (facing forward).
        this.fragment.cardView.setRotationY(270.0F + fraction * 90.0F);
    }

    public CardFlipBackUpdateListener(DateDetailFragment fragment)
    {
        this.fragment = fragment;
    }
}
