/*
 * Runs on the worker thread and builds the controller's upload components in a fixed order,
 * initializing each one and storing it on the controller. It then marks the controller initialized
 * and checks the database file lock state. Finally it records the install time if none is stored
 * yet and schedules an upload.
 */
package com.calvotro.daysmatter;

import java.util.Objects;

public final class UploadInitTask implements Runnable {
  public final AnalyticsController hub;
  public final ApplicationContextHolder settings;

  public UploadInitTask(AnalyticsController controller, ApplicationContextHolder holder) {
    hub = controller;
    settings = holder;
  }

  @Override
  public final void run() {
    AnalyticsController controller = hub;
    controller.appContext.getTaskExecutor().checkWorkerThread();
    // Each component is initialized before it is assigned to the controller, and the database
    // comes first.
    MeasurementDatabase database = new MeasurementDatabase(controller);
    database.initialize();
    controller.database = database;
    controller.appContext.sessionTracker.blacklist = controller.blacklist;
    AdvertisingIdProvider adProvider = new AdvertisingIdProvider(controller);
    adProvider.initialize();
    controller.appRecordHelper = adProvider;
    ItemUpdate itemUpdate = new ItemUpdate(controller);
    itemUpdate.initialize();
    controller.measurementStore = itemUpdate;
    ConfigFetcher fetcher = new ConfigFetcher(controller);
    fetcher.initialize();
    controller.metadataStore = fetcher;
    DiagnosticsHandler diagnostics = new DiagnosticsHandler(controller);
    diagnostics.initialize();
    controller.cache = diagnostics;
    // ServiceBridge is assigned without any initialize() call.
    controller.batchUploader = new ServiceBridge(controller);
    // batchSize and maxBatchSize are the counters that BaseService increments on construction and
    // on initialize(). A mismatch only logs a warning; setup continues.
    if (controller.batchSize != controller.maxBatchSize) {
      controller.appContext.getLogger().warningLog.log("Not all upload components initialized", controller.batchSize, controller.maxBatchSize);
    }
    controller.initialized = true;
    controller.appContext.getTaskExecutor().checkWorkerThread();
    controller.getDatabase().checkFileLockState();
    // Record the install time on the first run
    if (controller.appContext.getClientConfig().installTime.getValue() == 0) {
      PreferenceLong installTime = controller.appContext.getClientConfig().installTime;
      Objects.requireNonNull((Clock)controller.appContext.clock);
      installTime.setValue(System.currentTimeMillis());
    }
    // Scheduling comes last, after every component is assigned and initialized has been set.
    controller.scheduleUpload();
  }
}
