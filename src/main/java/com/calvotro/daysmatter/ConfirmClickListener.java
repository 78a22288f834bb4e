/*
 * Sends a positive result to the host, carrying the page type currently chosen through
 * OptionSelectListener.
 */
package com.calvotro.daysmatter;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
  public final CloudSyncFragment host;

  public ConfirmClickListener(final CloudSyncFragment host) {
    this.host = host;
  }

  @Override public void onClick(View v) {
    this.host.dispatchResult(true, this.host.defaultPageType);
  }
}
