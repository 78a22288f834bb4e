/*
 * Hands each error event with a non-empty app id to the controller's services as an
 * ErrorEventTask. When the app id is null or empty, it only logs a warning.
 */
package com.calvotro.daysmatter;

import android.os.Bundle;
import android.text.TextUtils;

public final class ErrorEventListener implements EventListener {
  public final AnalyticsController hub;

  public ErrorEventListener(AnalyticsController controller) {
    hub = controller;
  }

  @Override
  public final void onErrorEvent(String appID, Bundle bundle) {
    if (TextUtils.isEmpty(appID)) {
      hub.appContext.getLogger().warningLog.log("AppId not known when logging error event");
      return;
    }
    hub.getServices().execute(new ErrorEventTask(this, appID, bundle));
  }
}
