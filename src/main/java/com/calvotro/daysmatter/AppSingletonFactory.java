/*
 * Kotlin Function0 that calls DateCardUtils.generateAppStateInfo on every invoke(), with no
 * caching here. PreferenceToggleCallback installs one as CSPresentationManager's state-info
 * loader.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_app.models.presentaion.CSAppStateInfoModel;
import com.calvotro.daysmatter.ui.application.AppApplication;

public final class AppSingletonFactory implements kotlin.jvm.functions.Function0<CSAppStateInfoModel> {
  public final AppApplication application;

  @Override
  public final CSAppStateInfoModel invoke() {
    return DateCardUtils.generateAppStateInfo(this.application);
  }

  public AppSingletonFactory(AppApplication application) {
    this.application = application;
  }
}
