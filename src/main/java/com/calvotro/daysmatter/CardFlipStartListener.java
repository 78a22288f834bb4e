/*
 * When a flip starts, prepares the binding card for rotation and collapses the detail sections
 * inside the shared item transition so they animate out. The fragment's cardView is set INVISIBLE,
 * which keeps its space in layout while it is hidden. The end callback only defers to the
 * superclass.
 */
package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

public class CardFlipStartListener extends AnimatorListenerAdapter
{
    public final DateDetailFragment fragment;

    public void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);
        // A detached fragment is skipped, because getResources needs an attached context.
        if (!this.fragment.isAdded())
            return;
        // Density scaling gives 32000 at density 2.0, so the perspective stays similar across
        // screens.
        float cameraDistance = 16000.0F * this.fragment.getResources().getDisplayMetrics().density;
        this.fragment.binding.cardView.setCameraDistance(cameraDistance);
        this.fragment.binding.cardView.setElevation(0.0F);
        this.fragment.binding.cardView.setStateListAnimator(null);
        TransitionSet itemGroup = DateDetailFragment.ensureItemGroup(this.fragment);
        // The transition has to begin before the visibility changes below so that they are
        // animated.
        TransitionManager.beginDelayedTransition(this.fragment.binding.rootFrame, itemGroup);
        this.fragment.cardView.setVisibility(View.INVISIBLE);
        this.fragment.binding.layoutC.setVisibility(View.GONE);
        this.fragment.binding.layoutD.setVisibility(View.GONE);
        // Unlike the flip-in start, this hides layoutA unconditionally, whatever hasMainEvent
        // holds.
        this.fragment.binding.layoutA.setVisibility(View.GONE);
    }

    public CardFlipStartListener(DateDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
    }
}
