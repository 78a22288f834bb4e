/*
 * A base activity that lets its screens be closed by swiping from the edge. onCreate builds the
 * helper and inflates the swipe-back layout, and onPostCreate attaches that layout to the
 * activity, so the two must run in that order. findViewById falls back to the swipe layout when
 * the normal lookup finds nothing. Exceptions during touch handling are caught and logged, and a
 * fade plays on opening and on closing.
 */
package com.calvotro.daysmatter;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends BaseActivity2 {
    /**
     * Set in onCreate and null before then. findViewById handles that null, but setGestureEnabled
     * requires onCreate to have run.
     */
    public SwipeBackHelper swipeHelper;

    public void setGestureEnabled(boolean enabled) {
        this.swipeHelper.swipeBackLayout.setEnableGesture(enabled);
    }

    @Override
    public View findViewById(int id) {
        View view = getDelegate().findViewById(id);
        // If the helper or its layout does not exist yet, the null result from the delegate is
        // returned unchanged.
        if (view == null) {
            SwipeBackHelper helper = this.swipeHelper;
            if (helper == null) {
                return view;
            }
            FrameLayout frameLayout = helper.swipeBackLayout;
            if (frameLayout == null) {
                return view;
            }
            return frameLayout.findViewById(id);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SwipeBackHelper helper = new SwipeBackHelper(this);
        this.swipeHelper = helper;
        // A colour of 0 is fully transparent. With the decor background also removed, the activity
        // underneath can show through while this screen is dragged away.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        helper.activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // inflate the swipe-back layout and register its swipe listener
        (helper.swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(helper.activity)
                .inflate(me.imid.swipebacklayout.lib.R.layout.swipeback_layout, null)).addSwipeListener(new SwipeEdgeListener(helper));
        // This screen fades in, and the screen being left has no exit animation.
        overridePendingTransition(R.anim.anim_alpha_enter, 0);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        SwipeBackHelper helper = this.swipeHelper;
        // Attaching in onPostCreate happens after a subclass has set its content view in onCreate.
        helper.swipeBackLayout.attachToActivity(helper.activity);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        try {
            return super.dispatchTouchEvent(motionEvent);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed dispatch is logged and reported as consumed, so the event stops here.
            // onTouchEvent reports false instead.
            return true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit fade must be set right after finish so that it replaces the default closing
        // animation.
        overridePendingTransition(0, R.anim.anim_alpha_exit);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            return super.onTouchEvent(motionEvent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
