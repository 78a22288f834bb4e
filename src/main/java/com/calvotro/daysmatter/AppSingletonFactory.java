package com.calvotro.daysmatter;

import com.calvotro.daysmatter.ui.application.AppApplication;

/**
 * Task that returns DateCardUtils.generateAppStateInfo for the held application each time it is
 * invoked.
 */
public final class AppSingletonFactory implements Task {
  public final AppApplication application;

  @Override
  public final Object invoke() {
    return DateCardUtils.generateAppStateInfo(this.application);
  }

  public AppSingletonFactory(AppApplication application) {
    this.application = application;
  }
}
