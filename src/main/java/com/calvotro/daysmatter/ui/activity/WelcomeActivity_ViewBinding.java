/*
 * Fills WelcomeActivity's pager and indicator fields from the layout and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view. unbind nulls the fields
 * and may run only once.
 */
package com.calvotro.daysmatter.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvotro.daysmatter.R;
import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if no view has this id or it has another type; the string
        // names the field in that error.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind hits the exception above.
        this.target = null;

        target.mViewPager = null;
        target.indicator = null;
    }
}
