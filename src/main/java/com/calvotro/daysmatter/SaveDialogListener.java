/*
 * Dialog button handler that dismisses the dialog and then runs the edit fragment's save action.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

import java.util.Objects;

public final class SaveDialogListener implements DialogInterface.OnClickListener {
    public final EditFragment fragment;

    public SaveDialogListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EditFragment editFragment = this.fragment;
        // A null fragment throws here, before the dialog is dismissed.
        Objects.requireNonNull(editFragment);
        dialogInterface.dismiss();
        editFragment.onSaveClick();
    }
}
