/*
 * At the start of a flip, prepares the binding's card view for a 3D rotation and animates the
 * detail sections back into view. The shared item transition group from
 * DateDetailFragment.ensureItemGroup animates the visibility changes instead of letting them jump.
 * The end callback only defers to the superclass.
 */
package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

public class CardFlipInStartListener extends AnimatorListenerAdapter
{
    public final DateDetailFragment fragment;

    public void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);
        // A detached fragment is skipped, because getResources needs an attached context.
        if (!this.fragment.isAdded())
            return;
        // Camera distance scales with screen density: 16000 × 2.0 gives 32000 on a density-2
        // screen, so the perspective looks alike across screens.
        float cameraDistance = 16000.0F * this.fragment.getResources().getDisplayMetrics().density;
        this.fragment.binding.cardView.setCameraDistance(cameraDistance);
        // Elevation and the state-list animator are cleared so no shadow or pressed-state lift is
        // drawn on the rotating card.
        this.fragment.binding.cardView.setElevation(0.0F);
        this.fragment.binding.cardView.setStateListAnimator(null);
        TransitionSet itemGroup = DateDetailFragment.ensureItemGroup(this.fragment);
        // The transition must begin before the visibility changes so that it captures them.
        TransitionManager.beginDelayedTransition(this.fragment.binding.rootFrame, itemGroup);
        this.fragment.binding.layoutC.setVisibility(View.VISIBLE);
        this.fragment.binding.layoutD.setVisibility(View.VISIBLE);
        // layoutA comes back only when there is no main event.
        if (!this.fragment.hasMainEvent)
            this.fragment.binding.layoutA.setVisibility(View.VISIBLE);
    }

    public CardFlipInStartListener(DateDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
    }
}
