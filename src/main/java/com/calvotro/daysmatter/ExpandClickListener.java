/*
 * Click handler that toggles the date detail screen between its normal content and a card listing
 * big-date entries, using DateDetailFragment.scrollOffset as the state flag (0 normal, 1 card).
 * Opening hides the tagged in-view child and the entry list, builds the card and its recycler on
 * first use, then plays the two-step opening animator set. Closing plays the two-step closing set
 * and resets the flag. Neither direction starts while the other direction's animator set is still
 * running, so the two sets never overlap.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewGroupKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.calvotro.clover_common.ViewHelper;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

public final class ExpandClickListener implements View.OnClickListener {
    public final DateDetailFragment detail;

    public ExpandClickListener(DateDetailFragment dateDetailFragment) {
        this.detail = dateDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        DateDetailFragment dateDetailFragment = this.detail;
        // The bubble is dismissed on every click, before the direction is decided.
        dateDetailFragment.dismissBubble(false);
        // scrollOffset 0 means the card is not shown, so this branch opens it.
        if (dateDetailFragment.scrollOffset == 0) {
            AnimatorSet animatorSet = dateDetailFragment.bubbleAnimatorSet;
            // Opening waits for the closing set (bubbleAnimatorSet) to finish; a null set means
            // closing has never run.
            if (animatorSet == null || !animatorSet.isRunning()) {
                // Hide the first child of the root layout tagged as an in-view presentation
                FrameLayout rootLayout = dateDetailFragment.binding.rootFrame;
                // Kotlin null check on the root frame; it throws if the binding's rootFrame is
                // null.
                Intrinsics.checkNotNullParameter(rootLayout, "parent");
                Iterator<View> iterator = ViewGroupKt.getChildren(rootLayout).iterator();
                View inviewView = null;
                // Stops at the first child whose tag equals the string; any later matching child
                // stays visible.
                while (iterator.hasNext()) {
                    View child = iterator.next();
                    if (Intrinsics.areEqual(child.getTag(), "CSTagInview")) {
                        inviewView = child;
                        break;
                    }
                }
                if (inviewView != null) {
                    inviewView.setVisibility(View.GONE);
                }
                List list = dateDetailFragment.entryAdapter.items;
                // The entry list is hidden only when it has items; a null or empty list leaves the
                // recycler's visibility untouched.
                if (list != null && list.size() != 0) {
                    dateDetailFragment.binding.recyclerView.setVisibility(View.GONE);
                }
                // The flag is set before building and animating, so a second click during the flip
                // takes the else branch, which returns while animatorSet is running.
                dateDetailFragment.scrollOffset = 1;
                // The card is built once per fragment; later openings reuse cardView, presenter
                // and the adapter attached below.
                if (dateDetailFragment.cardView == null) {
                    LayoutInflater layoutInflater = dateDetailFragment.getLayoutInflater();
                    // Falls back to onGetLayoutInflater(null) when getLayoutInflater returns null.
                    if (layoutInflater == null) {
                        layoutInflater = dateDetailFragment.onGetLayoutInflater(null);
                    }
                    // Inflated without a parent so it can be added to contentLayout below with its
                    // own layout params.
                    View cardRoot = layoutInflater.inflate(2131558570, null, false);
                    // missingId tracks which lookup failed: it stays at the recycler id when the
                    // recycler is absent and switches to the title id only after the recycler is
                    // found, so the exception names the first missing view.
                    int missingId = 2131362243;
                    RecyclerView recyclerView = (RecyclerView) cardRoot.findViewById(2131362243);
                    TextView titleView = null;
                    if (recyclerView != null) {
                        missingId = R.id.title;
                        titleView = (TextView) cardRoot.findViewById(R.id.title);
                    }
                    // A null titleView covers both failures, missing recycler or missing title, so
                    // past this check both views are non-null.
                    if (titleView == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(cardRoot.getResources().getResourceName(missingId)));
                    }
                    // The inflated root is cast directly, so the layout's root element must be a
                    // CardView.
                    CardView cardView = (CardView) cardRoot;
                    dateDetailFragment.presenter = new CardRecyclerHolder(cardView, recyclerView, titleView);
                    dateDetailFragment.cardView = cardView;
                    // WRAP_CONTENT in both directions, centred.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    // Added hidden at index 0, ahead of the existing children of contentLayout; it
                    // stays GONE until something else changes its visibility.
                    dateDetailFragment.cardView.setVisibility(View.GONE);
                    dateDetailFragment.binding.contentLayout.addView(dateDetailFragment.cardView, 0, layoutParams);
                    ItemAdapter itemAdapter = new ItemAdapter(new ItemViewHolderFactory(dateDetailFragment.requireContext()));
                    // Items are computed here once from dateCardItem; because this block runs only
                    // on first opening, later openings show the same list.
                    itemAdapter.items = DateCardUtils.buildBigDateModels(dateDetailFragment.requireContext(), dateDetailFragment.dateCardItem, 0, false);
                    dateDetailFragment.presenter.recyclerView.setLayoutManager(new LinearLayoutManager(dateDetailFragment.requireContext()));
                    dateDetailFragment.presenter.recyclerView.setAdapter(itemAdapter);
                    // LoadMoreScrollListener gets the same adapter instance that the recycler
                    // shows.
                    dateDetailFragment.presenter.recyclerView.addOnScrollListener(new LoadMoreScrollListener(dateDetailFragment, itemAdapter));
                    // MessageFormat fills the localized template with the event name as its first
                    // argument.
                    dateDetailFragment.presenter.titleView.setText(MessageFormat.format(dateDetailFragment.requireContext().getString(2131886137), dateDetailFragment.dateCardItem.getEventName()));
                    // An out-of-date event gets a different title background; otherwise the
                    // layout's default background stays.
                    if (dateDetailFragment.outOfDate) {
                        dateDetailFragment.presenter.titleView.setBackgroundResource(2131230890);
                    }
                    // Recycler height is half the app screen height, truncated to int: an app
                    // height of 1920 px gives 960 px.
                    int appScreenHeight = (int) (((float) ViewHelper.getAppScreenHeight(dateDetailFragment.requireContext())) * 0.5f);
                    // -1 is MATCH_PARENT, so the recycler fills the card's width.
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, appScreenHeight);
                    dateDetailFragment.presenter.recyclerView.setLayoutParams(layoutParams2);
                }
                // The opening set is created once and reused: two 250 ms animators from 0 to 1,
                // run one after the other for 500 ms in total.
                if (dateDetailFragment.animatorSet == null) {
                    dateDetailFragment.animatorSet = new AnimatorSet();
                    dateDetailFragment.shakeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    dateDetailFragment.shakeAnimator.setDuration(250);
                    dateDetailFragment.shakeAnimator.addUpdateListener(new FlipRotationUpdateListener(dateDetailFragment));
                    dateDetailFragment.shakeAnimator.addListener(new CardFlipStartListener(dateDetailFragment));
                    dateDetailFragment.scaleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    dateDetailFragment.scaleAnimator.setDuration(250);
                    dateDetailFragment.scaleAnimator.addUpdateListener(new CardFlipBackUpdateListener(dateDetailFragment));
                    dateDetailFragment.scaleAnimator.addListener(new CardFlipOutStartListener(dateDetailFragment));
                    // play(...).before(...) starts the second animator only after the first has
                    // ended.
                    dateDetailFragment.animatorSet.play(dateDetailFragment.shakeAnimator).before(dateDetailFragment.scaleAnimator);
                }
                dateDetailFragment.animatorSet.start();
            }
        } else {
            // Closing is ignored while the opening set is still running.
            AnimatorSet animatorSet2 = dateDetailFragment.animatorSet;
            if (animatorSet2 != null && animatorSet2.isRunning()) {
                return;
            }
            // The closing set mirrors the opening one, with both animators running from 1 to 0,
            // each 250 ms, in sequence.
            if (dateDetailFragment.bubbleAnimatorSet == null) {
                dateDetailFragment.bubbleAnimatorSet = new AnimatorSet();
                dateDetailFragment.translateAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                dateDetailFragment.translateAnimator.setDuration(250);
                dateDetailFragment.translateAnimator.addUpdateListener(new CardFlipReverseUpdateListener(dateDetailFragment));
                dateDetailFragment.translateAnimator.addListener(new CardFlipInStartListener(dateDetailFragment));
                dateDetailFragment.alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                dateDetailFragment.alphaAnimator.setDuration(250);
                dateDetailFragment.alphaAnimator.addUpdateListener(new CardFlipFrontUpdateListener(dateDetailFragment));
                dateDetailFragment.alphaAnimator.addListener(new CardFlipAnimatorListener(dateDetailFragment));
                dateDetailFragment.bubbleAnimatorSet.play(dateDetailFragment.translateAnimator).before(dateDetailFragment.alphaAnimator);
            }
            dateDetailFragment.bubbleAnimatorSet.start();
            // The flag is reset right after start, so a click during closing takes the opening
            // branch, which does nothing while bubbleAnimatorSet runs.
            dateDetailFragment.scrollOffset = 0;
        }
    }
}
