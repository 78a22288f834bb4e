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
        // Runs on confirming sign-out. It opens a second dialog warning that account data will be
        // cleared; only its positive button clears anything.
        AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(this.fragment.getContext());
        builder.setMessage(R.string.tips_account_data_cleared);
        builder.setNegativeButton(2131886167, CancelDialogListener.instance);
        builder.setPositiveButton(2131886399, new ClearDataDialogListener(this.fragment));
        builder.show();
    }
}
