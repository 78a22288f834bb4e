/*
 * Finishes sync setup on the given activity: it restores the stored backup with a strategy chosen
 * from the mode, turns sync on, applies the same strategy, then asks the first page fragment to
 * retry.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_cloud.ui.activity.CSBaseSyncInitActivity;

import java.util.List;

public final class SyncInitRunnable implements Runnable {
  public final CSBaseSyncInitActivity activity;
  public final int mode;

  @Override
  public final void run() {
    // Mode 2 maps to "local_trump"; mode 1 and any other value map to "merge".
    this.activity.restoreBackup(this.activity.backupJson, this.mode == 1 ? "merge" : (this.mode == 2 ?
        "local_trump" : "merge"));
    SyncPrefs.saveSyncEnabled(this.activity, true);
    this.activity.applyTrump(this.mode == 1 ? "merge" : (this.mode == 2 ?
        "local_trump" : "merge"));
    List<BaseFragment> fragments = this.activity.fragments;
    if (fragments != null && fragments.size() > 0) {
      BaseFragment fragment = this.activity.fragments.get(0);
      if (fragment != null) {
        fragment.onRetry();
      }
    }

  }

  public SyncInitRunnable(CSBaseSyncInitActivity activity, int mode) {
    this.activity = activity;
    this.mode = mode;
  }
}
