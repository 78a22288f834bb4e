/*
 * Animator listener that makes a view visible at the moment its animation starts; cancel, end and
 * repeat only check that the animator is not null.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.animation.Animator;
import android.view.View;

public final class VisibleOnStartListener implements Animator.AnimatorListener {
    public final View view;

    @Override
    public void onAnimationCancel(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        // Setting visibility here rather than beforehand keeps a hidden view hidden until the
        // animation begins instead of when the listener is built.
        this.view.setVisibility(View.VISIBLE);
    }

    public VisibleOnStartListener(View view) {
        this.view = view;
    }
}
