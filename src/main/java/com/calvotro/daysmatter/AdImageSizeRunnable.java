/*
 * Sizes the fragment's ad image to a 4:1 width-to-height ratio and then shows it, using the width
 * the view already has.
 */
package com.calvotro.daysmatter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvotro.daysmatter.ui.fragment.DateCalculateFragment;

public class AdImageSizeRunnable implements Runnable
{
    public final DateCalculateFragment fragment;

    public AdImageSizeRunnable(final DateCalculateFragment fragment)
    {
        this.fragment = fragment;
    }

    public void run()
    {
        // It must run after a layout pass, since getWidth is 0 before then and would give a height
        // of 0.
        if (this.fragment.mAdImage == null)
            return;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.fragment.mAdImage.getLayoutParams();
        // The height is a quarter of the width, truncated: 1080 px wide gives 270, and 1081 px
        // also gives 270.
        layoutParams.height = ((int) (0.25D * this.fragment.mAdImage.getWidth()));
        this.fragment.mAdImage.setLayoutParams(layoutParams);
        this.fragment.mAdImage.setVisibility(View.VISIBLE);
    }
}
