/*
 * Drives the detail fragment's views around a card flip animation. At start, if the fragment is
 * added, it swaps the fragment's card view for the binding's flip card under a layout transition
 * and sets a next-arrow icon. At end, it shows the child tagged CSTagInview again. When the entry
 * adapter has items, it also reveals the list and queues a scroll to the top.
 */
package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewGroupKt;
import androidx.transition.TransitionManager;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class CardFlipAnimatorListener extends AnimatorListenerAdapter {
    public final DateDetailFragment owner;

    public CardFlipAnimatorListener(DateDetailFragment dateDetailFragment) {
        this.owner = dateDetailFragment;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        FrameLayout layout = this.owner.binding.rootFrame;
        // Show the child tagged as the in-view presentation again
        Iterator<View> iterator = ViewGroupKt.getChildren(layout).iterator();
        View inview = null;
        while (iterator.hasNext()) {
            View child = iterator.next();
            if (Objects.equals(child.getTag(), "CSTagInview")) {
                inview = child;
                break;
            }
        }
        if (inview != null) {
            inview.setVisibility(View.VISIBLE);
        }
        List list = this.owner.entryAdapter.items;
        // A null or empty item list leaves the recycler view hidden state untouched and skips the
        // scroll.
        if (list != null && list.size() != 0) {
            TransitionManager.beginDelayedTransition(this.owner.binding.rootFrame, null);
            this.owner.binding.recyclerView.setVisibility(View.VISIBLE);
            // The scroll to the top runs 400 ms after the list is made visible.
            this.owner.binding.scrollView.postDelayed(new ScrollToTopRunnable(this.owner), 400L);
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // Does nothing unless the owner is added.
        if (!this.owner.isAdded()) {
            return;
        }
        // The camera distance scales 16000 by screen density, giving 48000 at density 3, so the Y
        // rotation shows less perspective distortion.
        float cameraDistance = this.owner.getResources().getDisplayMetrics().density * 16000.0f;
        this.owner.cardView.setCameraDistance(cameraDistance);
        this.owner.cardView.setElevation(0.0f);
        this.owner.binding.cardView.setStateListAnimator(null);
        TransitionManager.beginDelayedTransition(this.owner.binding.rootFrame, DateDetailFragment.ensureItemGroup(this.owner));
        // The hidden card takes no layout space while the flip card shows.
        this.owner.cardView.setVisibility(View.GONE);
        this.owner.binding.cardView.setVisibility(View.VISIBLE);
        this.owner.binding.arrowView.setImageResource(R.drawable.ic_flip_next);
    }
}
