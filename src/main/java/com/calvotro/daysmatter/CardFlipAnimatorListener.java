package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Restores the detail view after a card flip. At the start it swaps the card for the flip card,
 * and at the end it shows the tagged child and the item list.
 */
public class CardFlipAnimatorListener extends AnimatorListenerAdapter {
    public final DateDetailFragment owner;

    public CardFlipAnimatorListener(DateDetailFragment dateDetailFragment) {
        this.owner = dateDetailFragment;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        DateDetailFragment dateDetailFragment = this.owner;
        FrameLayout layout = dateDetailFragment.binding.root;
        // Show the child tagged as the in-view presentation again
        Iterator<View> iterator = ((o00o0ooo) OooOO0.OooOoo0(layout)).iterator();
        View inview = null;
        while (iterator.hasNext()) {
            View child = iterator.next();
            // Objects.equals tolerates children with no tag. Only the first matching child is made
            // visible again.
            if (Objects.equals(child.getTag(), "CSTagInview")) {
                inview = child;
                break;
            }
        }
        if (inview != null) {
            // 0 is View.VISIBLE.
            inview.setVisibility(0);
        }
        List list = this.owner.itemAdapter.items;
        // The list container is shown and scrolled only when the adapter holds items. A null or
        // empty list leaves it as it was.
        if (list != null && list.size() != 0) {
            o0OO0ooo.OooO00o(this.owner.binding.root, null);
            this.owner.binding.listContainer.setVisibility(0);
            // The scroll to the top is posted with a 400 ms delay rather than run at once.
            this.owner.binding.scrollView.postDelayed(new ScrollToTopRunnable(this.owner), 400L);
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // Does nothing unless the owner's OooOooO() check passes.
        if (!this.owner.OooOooO()) {
            return;
        }
        // The camera distance is scaled by screen density so the 3D flip perspective looks alike
        // across displays. For example, density 2.0 gives 32000.
        float f = this.owner.OooOoO0().getDisplayMetrics().density * 16000.0f;
        this.owner.cardView.setCameraDistance(f);
        this.owner.cardView.setElevation(0.0f);
        this.owner.binding.flipCard.setStateListAnimator(null);
        o0OO0ooo.OooO00o(this.owner.binding.root, DateDetailFragment.ensureItemGroup(this.owner));
        // 8 is View.GONE, so the hidden card takes no layout space while the flip card shows.
        this.owner.cardView.setVisibility(8);
        this.owner.binding.flipCard.setVisibility(0);
        this.owner.binding.flipButton.setImageResource(R.drawable.ic_flip_next);
    }
}
