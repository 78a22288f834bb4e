/*
 * Hides a popup by playing its slide animation backwards. When that finishes, it hands the view to
 * ExecutorHolder.dismissPopup and runs an optional follow-up task. The animator comes from
 * AppHelper.createSlideAnimator with this view and anchor config, so reversing it runs the same
 * slide in the opposite direction. invoke() just calls dismiss(), which lets the object be passed
 * wherever a Task is expected.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class PopupDismissAction extends FunctionBase implements Task {
    public final AnchorPosition config;
    public final FrameLayout container;
    public final Task onEnd;
    public final View view;

    public PopupDismissAction(View view, AnchorPosition config, FrameLayout parent, Task onEnd) {
        super(0);
        this.view=view;
        this.config=config;
        this.container=parent;
        this.onEnd=onEnd;
    }

    public final void dismiss() {
        View view = this.view;
        final ValueAnimator slideAnimator = AppHelper.createSlideAnimator(view, this.config);
        slideAnimator.reverse();
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");

                // The view is dismissed through the container's context only after the reversed
                // animation ends, so it stays in place until the slide completes.
                Context context = container.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                ExecutorHolder.dismissPopup(context, view);
                // onEnd may be null. Its result is cast to Unit, so it must return Unit or null.
                Task task = onEnd;
                if (task != null) {
                    Unit inv = (Unit) task.invoke();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override
            public void onAnimationStart(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }
        });
    }

    @Override
    public Unit invoke() {
        dismiss();
        return Unit.INSTANCE;
    }
}
