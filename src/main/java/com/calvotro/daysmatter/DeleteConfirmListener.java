/*
 * Dialog button handler that starts image picking for the category edit fragment with request code
 * 2002 and then dismisses the dialog.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;

import java.util.Objects;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final EditCategoryFragment fragment;

    public DeleteConfirmListener(EditCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditCategoryFragment editCategoryFragment = this.fragment;
        // Throws NullPointerException if the listener was built with a null fragment, before any
        // image picking starts.
        Objects.requireNonNull(editCategoryFragment);
        AppHelper.pickImage(editCategoryFragment, 2002);
        dialogInterface.dismiss();
    }
}
