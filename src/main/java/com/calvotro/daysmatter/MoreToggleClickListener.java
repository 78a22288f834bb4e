/*
 * Toggles an extra card on the more screen. Each click flips the fragment's shown flag, swaps the
 * button text, sets the level of the button's right-hand drawable, and removes or adds the card
 * view in the wrapper.
 */
package com.calvotro.daysmatter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.calvotro.daysmatter.ui.fragment.MoreFragment;

public final class MoreToggleClickListener implements View.OnClickListener {
    public final MoreFragment fragment;

    public MoreToggleClickListener(MoreFragment fr) {
        this.fragment = fr;
    }

    @Override
    public final void onClick(View view) {
        MoreFragment fr = this.fragment;
        TextView tv = (TextView) view;
        // Index 2 of the compound drawables is the right drawable (order is left, top, right,
        // bottom), and it can be null.
        Drawable d = tv.getCompoundDrawables()[2];
        if (fr.proCardShown) {
            fr.proCardShown = false;
            tv.setText(R.string.action_show_ad_card);
            if (d != null) {
                d.setLevel(0);
            }
            if (fr.contentView != null) {
                fr.mWrapper.removeView(fr.contentView);
            }
        } else {
            fr.proCardShown = true;
            tv.setText(R.string.action_hide_ad_card);
            if (d != null) {
                // 10000 is the highest drawable level and 0 the lowest, so a level-aware icon
                // switches between its two end states.
                d.setLevel(10000);
            }
            fr.contentView = fr.ensureContentView();
            // Removing first avoids adding a view that is already a child of the wrapper, which
            // would throw.
            fr.mWrapper.removeView(fr.contentView);
            fr.mWrapper.addView(fr.contentView);
        }
    }
}
