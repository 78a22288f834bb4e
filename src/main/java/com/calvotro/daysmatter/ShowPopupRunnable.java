/*
 * Runnable that holds a popup and an activity, and shows the popup only when run executes. run
 * places the popup over the decor view of the activity's window with zero offsets. The activity
 * must still have its window at that point.
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.view.Window;

public final class ShowPopupRunnable implements Runnable {
    public final FadingPopupWindow popup;
    public final Activity activity;

    public ShowPopupRunnable(FadingPopupWindow popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public final void run() {
        FadingPopupWindow popupWindow = this.popup;
        Window window = this.activity.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "activity.window");
        popupWindow.showAtLocation(window.getDecorView(), 17, 0, 0);
    }
}
