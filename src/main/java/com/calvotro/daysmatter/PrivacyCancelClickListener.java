package com.calvotro.daysmatter;

import android.app.Activity;
import android.view.View;

/**
 * Cancel handler of the privacy dialog. It notifies the listener and dismisses the dialog; nothing
 * is recorded, so the dialog shows again next time.
 */
public final class PrivacyCancelClickListener implements View.OnClickListener {

    public final PrivacyDialog.PrivacyDialogListener callback;
    public final Activity activity;
    public final FadingPopupWindow dialog;

    public PrivacyCancelClickListener(PrivacyDialog.PrivacyDialogListener callback, Activity activity, FadingPopupWindow dialog) {
        this.callback = callback;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // callback is optional, as for confirm.
        if (this.callback != null) {
            this.callback.onCancel(view, this.activity);
        }
        this.dialog.dismiss();
    }
}
