/*
 * Runs a wrapped task and then opens a condition variable, even when the task throws, so a thread
 * blocked on that condition wakes up.
 */
package com.calvotro.daysmatter;

import android.os.ConditionVariable;

public final class ConditionRunnable implements Runnable {
  public final Runnable task;
  public final ConditionVariable condition;

  public ConditionRunnable(Runnable task, ConditionVariable condition) {
    this.task = task;
    this.condition = condition;
  }

  @Override
  public void run() {
    try {
      task.run();
    } finally {
      condition.open();
    }
  }
}
