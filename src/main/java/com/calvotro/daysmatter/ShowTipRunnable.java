/*
 * Task that shows a share tip bubble below the detail fragment's layoutE view when preferences ask
 * for it. It loads AppPrefs on demand, chooses between the variant text and the plain bubble by
 * comparing the clock with a fixed cutoff, then reuses or inflates the bubble holder. The bubble
 * is added to the root frame with only its top margin set, because centring it needs its measured
 * width. A PositionRunnable posted to the root frame finishes the placement later.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class ShowTipRunnable implements Runnable {
    public final DateDetailFragment detail;

    public ShowTipRunnable(DateDetailFragment dateDetailFragment) {
        this.detail = dateDetailFragment;
    }

    @Override
    public final void run() {
        int useVariant;
        DateDetailFragment dateDetailFragment = this.detail;
        // Skipped once the fragment is no longer added, since requireContext throws when there is
        // no host.
        if (dateDetailFragment.isAdded()) {
            Context requireContext = this.detail.requireContext();
            // AppPrefs loads lazily; its static flags hold real values only after loadPreferences
            // has run once.
            if (!AppPrefs.initialized) {
                AppPrefs.loadPreferences(requireContext);
            }
            if (AppPrefs.needQixiShareBubble) {
                // Months are zero-based: this is 15 August 2021
                Calendar calendar = new GregorianCalendar(2021, 7, 15);
                // Both cases need needQixiShareBubble. Before the cutoff the variant shows
                // (useVariant = 1) whatever needShareBubble says. After it, the plain bubble
                // shows only if needShareBubble is set.
                if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
                    useVariant = 1;
                } else {
                    Context requireContext2 = this.detail.requireContext();
                    if (!AppPrefs.initialized) {
                        AppPrefs.loadPreferences(requireContext2);
                    }
                    if (!AppPrefs.needShareBubble) {
                        return;
                    }
                    useVariant = 0;
                }
                // An existing holder is reused and made visible again, so a hidden bubble comes
                // back without inflating again.
                if (this.detail.bubbleHolder != null) {
                    this.detail.bubbleHolder.layout.setVisibility(View.VISIBLE);
                } else {
                    LayoutInflater layoutInflater = this.detail.getLayoutInflater();
                    View bubbleView = layoutInflater.inflate(2131558588, null, false);
                    TextView textView = (TextView) bubbleView.findViewById(2131362583);
                    // A missing text view throws with the view's resource name, the same way card
                    // inflation does in the expand handler.
                    if (textView != null) {
                        this.detail.bubbleHolder = new LabelHolder((LinearLayout) bubbleView, textView);
                    } else {
                        throw new NullPointerException("Missing required view with ID: ".concat(bubbleView.getResources().getResourceName(2131362583)));
                    }
                }
                LabelHolder labelHolder = this.detail.bubbleHolder;
                View view = labelHolder.layout;
                if (useVariant != 0) {
                    // Only the variant sets the text; the plain case leaves whatever text the
                    // label currently holds.
                    labelHolder.label.setText(2131886147);
                }
                // Whether the variant is shown is stored as a Boolean tag on the bubble view
                // itself.
                view.setTag(2131362489, Boolean.valueOf(useVariant != 0));
                // A click on the bubble runs HideClickListener, which calls dismissBubble(true).
                view.setOnClickListener(new HideClickListener(this.detail));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int[] anchorLocation = new int[2];
                // Screen positions of both anchor and root are taken so that their difference
                // gives the anchor's offset inside the root frame.
                this.detail.binding.layoutE.getLocationOnScreen(anchorLocation);
                int anchorY = anchorLocation[1];
                int anchorX = anchorLocation[0];
                int[] rootLocation = new int[2];
                ViewGroup viewGroup = this.detail.binding.rootFrame;
                viewGroup.getLocationOnScreen(rootLocation);
                int rootY = rootLocation[1];
                int rootX = rootLocation[0];
                // The first top margin puts the bubble just below the anchor: anchor y 300, root y
                // 50 and anchor height 60 give 310. The left margin stays 0 until PositionRunnable
                // sets it.
                layoutParams.setMargins(0, (anchorY - rootY) + this.detail.binding.layoutE.getHeight(), 0, 0);
                layoutParams.gravity = Gravity.LEFT;
                // A reused view may still be attached; addView throws IllegalStateException for a
                // view that already has a parent, so it is added only when parentless.
                if (view.getParent() == null) {
                    viewGroup.addView(view, layoutParams);
                }
                // Posting defers centring to a later run on the UI thread, by which time the
                // bubble has normally been measured; the coordinates captured above are passed
                // along unchanged.
                viewGroup.post(new PositionRunnable(this.detail, view, anchorY, rootY, anchorX, rootX));
            }
        }
    }
}
