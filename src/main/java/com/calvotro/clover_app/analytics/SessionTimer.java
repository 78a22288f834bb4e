/*
 * Counts down over and over: each time the countdown finishes, it calls
 * AnalyticsSessionStore.INSTANCE.uploadPending(true) and starts again, so it keeps firing until
 * cancel() is called; ticks do nothing.
 */
package com.calvotro.clover_app.analytics;

import android.os.CountDownTimer;

import com.calvotro.daysmatter.AnalyticsSessionStore;

public final class SessionTimer extends CountDownTimer {

    public SessionTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        AnalyticsSessionStore.INSTANCE.uploadPending(true);
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

}
