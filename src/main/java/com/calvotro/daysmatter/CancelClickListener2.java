/*
 * Sends a negative result to the host, carrying the page type currently chosen through
 * OptionSelectListener.
 */
package com.calvotro.daysmatter;

import android.view.View;

public class CancelClickListener2 implements View.OnClickListener {
  public final CloudSyncFragment host;

  public CancelClickListener2(final CloudSyncFragment host) {
    this.host = host;
  }

  @Override public void onClick(View v) {
    this.host.dispatchResult(false, this.host.defaultPageType);
  }
}
