/*
 * Runs a popup's close countdown. Each tick writes the remaining whole seconds into a text view.
 * On finish, the configured countdown action either dismisses the popup or re-enables the close
 * area and hides the countdown text. The constructor only stores the views and config, and the
 * caller must start the timer through the inherited start().
 */
package com.calvotro.daysmatter;

import kotlin.jvm.internal.Intrinsics;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotro.clover_app.models.presentaion.CSHybridClose;

public final class ActionCountDownTimer extends CountDownTimer {

    public final TextView countdownText;
    public final CSHybridClose closeConfig;
    public final ViewGroup viewGroup;
    public final FadingPopupWindow dialog;

    public ActionCountDownTimer(TextView textView, CSHybridClose hybridClose, ViewGroup viewGroup, long totalMillis, long intervalMillis, FadingPopupWindow dialog, View rootView) {
        super(totalMillis, intervalMillis);
        this.countdownText = textView;
        this.closeConfig = hybridClose;
        this.viewGroup = viewGroup;
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        // Actions 0 and 1 both dismiss the dialog and 2 unlocks the close view. Any other value
        // leaves the popup untouched.
        int countdown_action = closeConfig.getCountdown_action();
        if (countdown_action == 0 || countdown_action == 1) {
            dialog.dismiss();
        } else if (countdown_action == 2) {
            ViewGroup view = viewGroup;
            Intrinsics.checkNotNullExpressionValue(view, "viewClose");
            view.setEnabled(true);
            TextView textView = countdownText;
            Intrinsics.checkNotNullExpressionValue(textView, "textCountDown");
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so adding one rounds up: 2500 ms left shows 3 and
        // 999 ms shows 1. The display never reads 0 before onFinish runs.
        long time = 1 + (millisUntilFinished / 1000);
        TextView textView = countdownText;
        Intrinsics.checkNotNullExpressionValue(textView, "textCountDown");
        textView.setText(String.valueOf(time));
    }
}
