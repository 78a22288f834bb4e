/*
 * Adds a task to the service context's pending list after refreshing the alarm, then triggers an
 * upload. The list is created lazily on first use, so pendingTasks may be null before that.
 */
package com.calvotro.daysmatter;

import java.util.ArrayList;

public final class PendingTaskRunnable implements Runnable {
  public final ServiceContext context;
  public final Runnable task;

  public PendingTaskRunnable(ServiceContext paramAppMeasurementService, Runnable paramRunnable) {
    this.context = paramAppMeasurementService;
    this.task = paramRunnable;
  }

  @Override
  public final void run() {
    context.checkInitialized();
    ServiceContext paramAppMeasurementService = context;
    Runnable localRunnable = task;
    paramAppMeasurementService.refreshAlarm();
    if (paramAppMeasurementService.pendingTasks == null) {
      paramAppMeasurementService.pendingTasks = new ArrayList<>();
    }
    paramAppMeasurementService.pendingTasks.add(localRunnable);
    context.upload();
  }
}
