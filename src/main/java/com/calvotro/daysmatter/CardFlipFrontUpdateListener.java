package com.calvotro.daysmatter;

import android.animation.ValueAnimator;

public class CardFlipFrontUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final DateDetailFragment fragment;

    public CardFlipFrontUpdateListener(DateDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onAnimationUpdate(ValueAnimator animation)
    {
        float fraction = ((Float) animation.getAnimatedValue()).floatValue();
        // Rotates 0 to 90 degrees as fraction goes 0 to 1, ending edge-on and so invisible.
        this.fragment.binding.cardView.setRotationY(fraction * 90.0F);
    }
}
