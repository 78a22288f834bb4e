/*
 * Base class for services owned by an AnalyticsController. Constructing one increments the
 * controller's batchSize, and the single allowed initialize() call increments maxBatchSize, so the
 * controller can compare the two counts.
 */
package com.calvotro.daysmatter;

public abstract class BaseService extends AppComponents implements AppServices {
  public boolean initialized;

  public final AnalyticsController owner;

  public BaseService(AnalyticsController controller) {
    super(controller.appContext);
    owner = controller;
    owner.batchSize++;
  }

  /**
   * Throws IllegalStateException until initialize() has completed.
   */
  public final void checkInitialized() {
    if (!initialized) {
      throw new IllegalStateException("Not initialized");
    }
  }

  public MeasurementClient getClient() {
    return owner.getClient();
  }

  public AnalyticsStorage getAnalyticsStorage() {
    return owner.getScheduler();
  }

  public MeasurementDatabase getDatabase() {
    return owner.getDatabase();
  }

  public abstract boolean onInitialize();

  public final void initialize() {
    if (initialized) {
      throw new IllegalStateException("Can't initialize twice");
    }

    // The boolean from onInitialize is ignored. If it throws, neither maxBatchSize nor initialized
    // changes.
    onInitialize();
    owner.maxBatchSize++;
    initialized = true;
  }
}
