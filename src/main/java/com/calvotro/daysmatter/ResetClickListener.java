package com.calvotro.daysmatter;

import android.view.View;

/**
 * Confirms with page type 0 whatever option is selected.
 */
public class ResetClickListener implements View.OnClickListener {
  public final CloudSyncFragment host;

  public ResetClickListener(final CloudSyncFragment host) {
    this.host = host;
  }

  @Override public void onClick(View v) {
    this.host.dispatchResult(true, 0);
  }
}
