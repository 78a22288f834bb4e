package com.calvotro.daysmatter;

import android.animation.ValueAnimator;

public class CardFlipReverseUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final DateDetailFragment fragment;

    public void onAnimationUpdate(ValueAnimator animation)
    {
        float fraction = ((Float) animation.getAnimatedValue()).floatValue();
        // Angle runs 270 + 90·fraction, so fraction = 0.5 gives 315 on the way to facing forward at 360.
        this.fragment.cardView.setRotationY(270.0F + fraction * 90.0F);
    }

    public CardFlipReverseUpdateListener(DateDetailFragment fragment)
    {
        this.fragment = fragment;
    }
}
