/*
 * Debounces taps on a view: the nested EnableViewRunnable, posted to the clicked view's own
 * message queue, ends the disabled window by re-enabling that same view.
 */
package com.calvotro.daysmatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;

/**
 * Runs the action, then disables the view until the delay has passed.
 */
public final class DebouncedClickListener implements View.OnClickListener {
    public final Function1<? super View, Unit> action;
    public final long delayMillis;

    public DebouncedClickListener(Function1<? super View, Unit> action, long delayMillis) {
        this.action = action;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onClick(View v) {
        Function1<? super View, Unit> action = this.action;
        Intrinsics.checkNotNullExpressionValue(v, "it");
        action.invoke(v);
        // Disabling comes after the action, so an action that throws leaves the view enabled and
        // posts nothing; e.g. delayMillis 500 blocks further taps for about half a second.
        v.setEnabled(false);
        v.postDelayed(new EnableViewRunnable(v), this.delayMillis);
    }

    public static final class EnableViewRunnable implements Runnable {
        public final View view;

        public EnableViewRunnable(View view) {
            this.view = view;
        }

        @Override
        public final void run() {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            view.setEnabled(true);
        }
    }
}
