/*
 * Dialog button handler that dismisses the dialog and then finishes the activity hosting the edit
 * fragment.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

import com.calvotro.daysmatter.ui.fragment.EditFragment;

import java.util.Objects;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final EditFragment fragment;

    public FinishOnClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditFragment editFragment = this.fragment;
        Objects.requireNonNull(editFragment);
        // The dialog is closed before the host activity is asked to finish.
        dialogInterface.dismiss();
        editFragment.getHostActivity().finish();
    }
}
