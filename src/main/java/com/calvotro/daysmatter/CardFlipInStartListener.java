package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

public class CardFlipInStartListener extends AnimatorListenerAdapter
{
    public final DateDetailFragment holder;

    public void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);
        // If the fragment is detached, nothing below runs.
        if (!this.holder.isAdded())
            return;
        // Camera distance scales with density, e.g. 16000 × 3.0 = 48000 px, limiting perspective
        // distortion.
        float cameraDistance = 16000.0F * this.holder.getResources().getDisplayMetrics().density;
        this.holder.binding.cardView.setCameraDistance(cameraDistance);
        this.holder.binding.cardView.setElevation(0.0F);
        this.holder.binding.cardView.setStateListAnimator(null);
        TransitionSet itemGroup = DateDetailFragment.ensureItemGroup(this.holder);
        TransitionManager.beginDelayedTransition(this.holder.binding.rootFrame, itemGroup);
        // Info views return here, undoing the hide done when the flip began.
        this.holder.binding.layoutC.setVisibility(View.VISIBLE);
        this.holder.binding.layoutD.setVisibility(View.VISIBLE);
        // The bubble is shown only when there is no main event.
        if (!this.holder.hasMainEvent)
            this.holder.binding.layoutA.setVisibility(View.VISIBLE);
    }

    public CardFlipInStartListener(DateDetailFragment holder)
    {
        this.holder = holder;
    }

    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
    }
}
