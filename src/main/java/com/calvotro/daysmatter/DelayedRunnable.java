/*
 * Runnable that calls SessionMetrics.processDelayed with a start time captured at construction, so
 * it passes the value from when the task was made, not from when it runs.
 */
package com.calvotro.daysmatter;

public final class DelayedRunnable
        implements Runnable {

  public final SessionMetrics sessionMetrics;
  public final long previousStart;

  public DelayedRunnable(SessionMetrics sessionMetrics, long previousStart) {
    this.sessionMetrics = sessionMetrics;
    this.previousStart = previousStart;
  }

  @Override // java.lang.Runnable
  public final void run() {
    this.sessionMetrics.processDelayed(this.previousStart);
  }
}
