/*
 * Fires on the main handler after the pause delay and hands the background transition on by
 * posting a BackgroundTransitionRunnable, which reads this task's startTime and lastTime.
 */
package com.calvotro.daysmatter;

public final class InactivityTimerTask implements Runnable {
    public final InactivityTimer2 timer;
    public long startTime;
    public long lastTime;


    public InactivityTimerTask(InactivityTimer2 timer, long paramLong1, long paramLong2) {
        this.timer = timer;
        startTime = paramLong1;
        lastTime = paramLong2;
    }



    @Override
    public final void run() {
        timer.owner.getBackgroundTransitions().postTask(new BackgroundTransitionRunnable(this));
    }
}
