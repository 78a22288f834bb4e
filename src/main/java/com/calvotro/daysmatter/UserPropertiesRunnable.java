/*
 * Gets the AppMeasurementImpl through the service's OooO00o field, runs its initialized and active
 * checks, and reads the current event record. It then queues a UserPropertyTask on the worker with
 * the two strings, that record and the callback.
 */
package com.calvotro.daysmatter;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class UserPropertiesRunnable implements Runnable {
  public final MeasurementCallback callback;
  public final String firstString;
  public final String secondString;
  public final AppMeasurementDynamiteService service;

  public UserPropertiesRunnable(AppMeasurementDynamiteService paramAppMeasurementDynamiteService, MeasurementCallback paramMeasurementCallback, String paramString1, String paramString2) {
    this.service = paramAppMeasurementDynamiteService;
    this.callback = paramMeasurementCallback;
    this.firstString = paramString1;
    this.secondString = paramString2;
  }

  @Override
  public final void run() {
    AppMeasurementImpl impl = this.service.OooO00o.getAppMeasurementImpl();
    MeasurementCallback localIMeasurementCallback = this.callback;
    String str1 = this.firstString;
    String str2 = this.secondString;
    // Both checks run on this thread before the record is read and before the task is handed to
    // the worker.
    impl.ensureInitialized();
    impl.ensureActive();
    EventRecord record = impl.getCurrentEvent(false);
    impl.runOnWorker(new UserPropertyTask(impl, str1, str2, record, localIMeasurementCallback));
  }
}
