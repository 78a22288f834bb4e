/*
 * Shows a popup by starting its slide animator forward. If a positive delay is set, it schedules
 * the popup's dismissal through onDismiss after that many milliseconds.
 */
package com.calvotro.daysmatter;

import kotlin.Unit;
import android.view.View;
import android.view.WindowManager;

public final class PopupDismissRunnable implements Runnable {
    public final AnchorPosition config;
    public final long delayMillis;
    public final PopupDismissAction onDismiss;
    public final View view;

    public PopupDismissRunnable(View view, WindowManager windowManager, AnchorPosition config, long delayMillis, PopupDismissAction onDismiss) {
        this.view = view;
        this.config = config;
        this.delayMillis = delayMillis;
        this.onDismiss = onDismiss;
    }

    @Override
    public final void run() {
        AppHelper.createSlideAnimator(this.view, this.config).start();
        // A delay of zero or less leaves the popup open until something else dismisses it.
        if (this.delayMillis > 0) {
            View target = this.view;
            // Closes the popup automatically once the delay has passed.
            final class ClosePopupTask extends FunctionBase implements Task {
                @Override
                public Unit invoke() {
                    PopupDismissRunnable.this.onDismiss.dismiss();
                    return Unit.INSTANCE;
                }

                public ClosePopupTask(){
                    super(0);
                }
            }
            // InvokeRunnable bridges the Task to the Runnable that postDelayed needs, and the
            // view's handler runs it once the delay has passed.
            target.postDelayed(new InvokeRunnable(new ClosePopupTask()),this.delayMillis);
        }
    }
}
