/*
 * Scales the detail content down to fit when it is narrower than 364 dp: it lays the content out
 * at the full 364 dp and shrinks it visually. Wider content is left alone. The code reads the
 * measured width, so it must run after a measure pass.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_common.ViewHelper;

public class ScaleToWidthRunnable implements Runnable
{
    public final DateDetailFragment holder;

    public ScaleToWidthRunnable(DateDetailFragment holder)
    {
        this.holder = holder;
    }

    public void run()
    {
        int measuredWidth = this.holder.binding.contentLayout.getMeasuredWidth();
        int targetWidth = ViewHelper.dp2px(364.0F);
        if (measuredWidth < targetWidth)
        {
            // Multiplying by 1.0F forces float division; at density 2.0 the target is 728 px, so a
            // measured 546 px gives a scale of 0.75.
            float scale = 1.0F * measuredWidth / targetWidth;
            this.holder.binding.contentLayout.setScaleX(scale);
            this.holder.binding.contentLayout.setScaleY(scale);
            this.holder.binding.contentLayout.getLayoutParams().width = targetWidth;
            this.holder.binding.contentLayout.requestLayout();
        }
    }
}
