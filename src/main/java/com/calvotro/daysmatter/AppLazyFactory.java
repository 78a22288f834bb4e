/*
 * Wraps the application so its state info is built by DateCardUtils.generateAppStateInfo only when
 * invoke() is called, and returned as a plain Object.
 */
package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.application.AppApplication;

public final class AppLazyFactory implements Task {
  public final AppApplication application;

  @Override
  public final Object invoke() {
    return DateCardUtils.generateAppStateInfo(this.application);
  }

  public AppLazyFactory(AppApplication application) {
    this.application = application;
  }
}
