/*
 * When the popup's fade-out ends, removes its dim overlay from the host activity's decor view. The
 * popup's context must be an Activity, and the dimView field itself keeps its reference.
 */
package com.calvotro.daysmatter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.ViewGroup;

public class PopupRemoveListener extends AnimatorListenerAdapter {
    public final FadingPopupWindow popup;

    public PopupRemoveListener(FadingPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        if (this.popup.dimView != null) {
            ((ViewGroup) ((Activity) this.popup.context).getWindow().getDecorView()).removeView(this.popup.dimView);
        }
    }
}
