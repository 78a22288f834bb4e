/*
 * Opens the account dialog of the signed-in screen, which has three buttons: clear data, cancel
 * and sign out.
 */
package com.calvotro.daysmatter;

import android.view.View;

import com.calvotro.daysmatter.ui.fragment.UserSignedFragment;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final UserSignedFragment fragment;

    public ConfirmDialogClickListener(UserSignedFragment fr) {
        this.fragment = fr;
    }

    @Override
    public final void onClick(View view) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.fragment.getContext());
        // The clear data button is handled by a settings dialog listener, and cancel only
        // dismisses the dialog.
        builder.setNeutralButton(R.string.action_user_signed_clear_data, new SettingDialogClickListener(this.fragment));
        builder.setNegativeButton(R.string.button_cancel, DismissDialogListener3.instance);
        // Sign out does not act right away: it opens a second confirmation dialog, whose positive
        // button performs the sign-out.
        builder.setPositiveButton(R.string.action_user_signed_sign_out, new SignOutConfirmListener(this.fragment));
        builder.show();
    }
}
