/*
 * Base component that passes tracking start and stop calls to the context's service host and
 * exposes AppContext's shared objects through getters. Most getters delegate to an AppContext
 * accessor. getSettings2 reads the settingsHolder field directly and runs
 * AppContext.checkInitialized on it first, so calling it before that holder is set up goes through
 * that check instead of returning silently.
 */
package com.calvotro.daysmatter;

public class ServiceComponent extends ContextComponent implements AppComponent {

  public ServiceComponent(AppContext appContext) {
    super(appContext);
  }

  @Override public void stopTracking() {
    appContext.getServiceHost().stopTracking();
  }

  @Override public void startTracking() {
    this.appContext.getServiceHost().startTracking();
  }

  public AnalyticsManager getStorage() {
    return this.appContext.getAnalyticsManager();
  }

  public SessionMetrics getPreferences2() {
    return this.appContext.getSessionMetrics();
  }

  public SessionRecord getLogger2() {
    return this.appContext.getSessionRecord();
  }

  public AppMeasurementImpl getNetwork() {
    return this.appContext.getAppMeasurement();
  }

  public ScreenManager getScheduler() {
    return this.appContext.getScreenManager();
  }

  public AppMeasurementServiceImpl getCache() {
    return this.appContext.getServiceImpl();
  }

  public SettingsHolder getSettings2() {
    AppContext appContext = this.appContext;
    // The field is read directly rather than through an accessor, so this check is the guard
    // against using the holder before initialization.
    AppContext.checkInitialized(appContext.settingsHolder);
    return appContext.settingsHolder;
  }
}
