package com.calvotro.daysmatter;

import android.animation.ValueAnimator;

public class CardFlipFrontUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final DateDetailFragment holder;

    public CardFlipFrontUpdateListener(DateDetailFragment holder)
    {
        this.holder = holder;
    }

    public void onAnimationUpdate(ValueAnimator animation)
    {
        float fraction = ((Float) animation.getAnimatedValue()).floatValue();
        // Rotates 0 to 90 degrees as fraction goes 0 to 1, ending edge-on and so invisible.
        this.holder.binding.cardView.setRotationY(fraction * 90.0F);
    }
}
