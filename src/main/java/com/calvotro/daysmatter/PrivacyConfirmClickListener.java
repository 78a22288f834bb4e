/*
 * Click handler for the privacy dialog's confirm button: it notifies the optional listener,
 * dismisses the dialog and records privacy as confirmed.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;

public final class PrivacyConfirmClickListener implements View.OnClickListener {

   /**
    * May be null; the dismissal and the stored flag still happen.
    */
   public final PrivacyDialog.PrivacyDialogListener callback;
   public final Activity activity;
   public final FadingPopupWindow dialog;

    @Override
    public final void onClick(View view) {
        if (this.callback != null) {
            this.callback.onConfirm(view, this.activity);
        }
        this.dialog.dismiss();
        // Runs last, so the confirmation is persisted even without a callback, through the
        // activity as context.
        AppPreferences.setPrivacyConfirmed(this.activity, true);

    }

    public PrivacyConfirmClickListener(
          PrivacyDialog.PrivacyDialogListener callback,
          Activity activity,
           FadingPopupWindow dialog) {
        super();
        this.callback = callback;
        this.activity = activity;
        this.dialog = dialog;
    }
}
