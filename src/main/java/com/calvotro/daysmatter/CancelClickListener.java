/*
 * Click handler for a dialog's cancel button: it tells the optional listener about the view and
 * activity, then dismisses the dialog.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

   /**
    * May be null; then a click only dismisses the dialog.
    */
   public final PrivacyDialog.PrivacyDialogListener callback;
   public final Activity activity;

   public final FadingPopupWindow dialog;

    @Override
    public final void onClick(View view) {
        if (this.callback != null) {
            this.callback.onCancel(view, this.activity);
        }
        // Runs whether or not a callback exists, so dialog must be non-null.
        this.dialog.dismiss();

    }

    public CancelClickListener(
          PrivacyDialog.PrivacyDialogListener callback,
           Activity activity, FadingPopupWindow dialog) {
        super();
        this.callback = callback;
        this.activity = activity;
        this.dialog = dialog;
    }

}
