package com.calvotro.daysmatter;

import android.content.DialogInterface;

import com.calvotro.daysmatter.ui.fragment.EditCategoryFragment;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    /**
     * Stateless, so one shared instance serves every dialog. A click only dismisses.
     */
    public static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = EditCategoryFragment.DEFAULT_FLAG;
        dialogInterface.dismiss();
    }
}
