/*
 * Shared click handler that only dismisses the dialog. It holds no fields, so the one INSTANCE can
 * be reused for any dialog.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
