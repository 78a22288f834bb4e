/*
 * On click, asks DateCardUtils to start sign-in if needed, using the application held by the given
 * popup controller.
 */
package com.calvotro.daysmatter;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
  public final ProLoginPopupController controller;

  public RetryClickListener(ProLoginPopupController controller) {
    this.controller = controller;
  }

  @Override
  public void onClick(View view) {
    DateCardUtils.startSignInIfNeeded(controller.application);
  }
}
