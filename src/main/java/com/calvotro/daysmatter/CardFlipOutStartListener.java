/*
 * When a flip starts, replaces the binding's card view with the fragment's separate cardView,
 * which the rotation listeners turn, and changes the arrow icon. The end callback only defers to
 * the superclass.
 */
package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class CardFlipOutStartListener extends AnimatorListenerAdapter
{
    public final DateDetailFragment fragment;

    public void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);
        // The fragment is skipped when detached, since getResources needs an attached context.
        if (!this.fragment.isAdded())
            return;
        // This is the same density-scaled camera distance as in the flip-in start, applied to the
        // view that rotates here.
        float cameraDistance = 16000.0F * this.fragment.getResources().getDisplayMetrics().density;
        this.fragment.cardView.setCameraDistance(cameraDistance);
        this.fragment.cardView.setElevation(0.0F);
        this.fragment.binding.cardView.setStateListAnimator(null);
        this.fragment.cardView.setVisibility(View.VISIBLE);
        // GONE takes the binding card out of layout entirely while the other card is shown in its
        // place.
        this.fragment.binding.cardView.setVisibility(View.GONE);
        this.fragment.binding.arrowView.setImageResource(2131231259);
    }

    public CardFlipOutStartListener(DateDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
    }
}
