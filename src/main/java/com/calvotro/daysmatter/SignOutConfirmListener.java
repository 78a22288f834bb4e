/*
 * Second step of sign-out. It opens a dialog warning about account data, where cancel dismisses
 * and the positive button hands off to the clear data listener.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;

public final class SignOutConfirmListener implements DialogInterface.OnClickListener {
    public final UserSignedFragment fragment;

    public SignOutConfirmListener(UserSignedFragment fr) {
        this.fragment = fr;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.fragment.getContext());
        builder.setMessage(R.string.tips_account_data_cleared);
        builder.setNegativeButton(R.string.button_cancel, CancelDialogListener.instance);
        // The sign-out itself happens only here, after both the account dialog and this warning
        // have been confirmed.
        builder.setPositiveButton(R.string.action_user_signed_sign_out, new ClearDataDialogListener(this.fragment));
        builder.show();
    }
}
