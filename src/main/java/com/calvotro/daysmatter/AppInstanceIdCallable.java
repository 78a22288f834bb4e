/*
 * Returns the app instance id for the given app metadata. If analytics storage consent is denied,
 * it logs a debug message and returns null instead.
 */
package com.calvotro.daysmatter;

import java.util.concurrent.Callable;

public final class AppInstanceIdCallable implements Callable
{
  public final AnalyticsController hub;
  public final AppMetadata config;

  public AppInstanceIdCallable(AnalyticsController controller, AppMetadata metadata)
  {
    hub = controller;
    config = metadata;
  }

  @Override
  public final Object call() throws Exception
  {
    // Withhold the id when analytics storage consent is denied
    if ((!CollectionFlagHolder.isEnabled()) || (!hub.appContext.sessionTracker.isEnabled(ConfigFlags.serviceConsentStateV1W36)) || (hub.getConsentState(config.appId).isAnalyticsStorageNotDenied() && ConsentSettings.parse(config.consentPolicy).isAnalyticsStorageNotDenied()))
      return hub.updateAppRecord(config).getAppInstanceId();
    hub.getLogger().debugLog.log("Analytics storage consent denied. Returning null app instance id");
    return null;
  }
}
