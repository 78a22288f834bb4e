/*
 * On each OooO0OO call the position is ignored: focus is cleared from the pager and, if the pager
 * still has focus, OooOOO0.requestFocus(2) is called.
 */
package com.calvotro.daysmatter;

import androidx.viewpager2.widget.ViewPager2;

public class PagerFocusListener extends ViewPager2.OooO0o0 {
    public final ViewPager2 pager;

    public PagerFocusListener(ViewPager2 pager) {
        this.pager = pager;
    }

    @Override
    public void OooO0OO(int position) {
        this.pager.clearFocus();
        if (this.pager.hasFocus()) {
            this.pager.OooOOO0.requestFocus(2);
        }
    }
}
