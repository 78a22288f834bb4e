package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class CardFlipOutStartListener extends AnimatorListenerAdapter
{
    public final DateDetailFragment holder;

    public void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);
        // Once the fragment is detached, nothing is touched.
        if (!this.holder.isAdded())
            return;
        // Density-scaled camera distance as in the other flips; e.g. density 3 gives 48000 px.
        float cameraDistance = 16000.0F * this.holder.getResources().getDisplayMetrics().density;
        this.holder.cardView.setCameraDistance(cameraDistance);
        this.holder.cardView.setElevation(0.0F);
        this.holder.binding.cardView.setStateListAnimator(null);
        // Card view is shown and the front hidden at the start, so only the card view turns.
        this.holder.cardView.setVisibility(View.VISIBLE);
        this.holder.binding.cardView.setVisibility(View.GONE);
        this.holder.binding.arrowView.setImageResource(2131231259);
    }

    public CardFlipOutStartListener(DateDetailFragment holder)
    {
        this.holder = holder;
    }

    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
    }
}
