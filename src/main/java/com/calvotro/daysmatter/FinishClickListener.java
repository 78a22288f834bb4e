/*
 * Closes the host fragment's activity when clicked, without dispatching any result.
 */
package com.calvotro.daysmatter;

import android.view.View;

public class FinishClickListener implements View.OnClickListener {
  public final CloudSyncFragment host;

  public FinishClickListener(final CloudSyncFragment host) {
    this.host = host;
  }

  @Override public void onClick(View v) {
    this.host.getHostActivity().finish();
  }
}
