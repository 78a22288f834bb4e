/*
 * Closes the upgrade popup and clears the shared weak reference to it, so later code finds no
 * popup to dismiss.
 */
package com.calvotro.daysmatter;

public final class DismissDialogRunnable implements Runnable {
  public final FadingPopupWindow dialog;

  @Override
  public final void run() {
    this.dialog.dismiss();
    UpgradePopupHelper.popupRef = null;
  }

  public DismissDialogRunnable(final FadingPopupWindow dialog) {
    this.dialog = dialog;
  }
}
